/*
 * Renders the SMTP mail server settings form as an HTML fragment. It reads the first
 * Ptrx_MailSettings row and works out which authentication and secure-connection controls start
 * visible or checked, then writes the form plus two client-side functions that post its values by
 * Ajax. Control runs top to bottom through _jspService, which writes markup to the page writer in
 * document order, so every value must be computed before the markup that prints it. Static
 * ClientUtil and MSPUtil flags decide which buttons and rows are live, and the USERTAB and ISUSER
 * parameters switch between the framed page layout and the dialog layout.
 */
package org.apache.jsp.jsp.admin.mailserver;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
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

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy. Instance
 * fields are written only in _jspInit, so concurrent requests share no mutable state in this class
 * apart from the JVM-wide css.path system property set in _jspService.
 */
public final class mailserversettings_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared factory that hands out and reclaims the per-request PageContext. Each getPageContext in
   * _jspService is paired with releasePageContext in its finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragments the page depends on, each keyed by path to a long that the container reads
   * through getDependants. Filled once in the static block and not changed afterwards.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Package imports declared by the page source, reported to the container through
   * getPackageImports. They are a record for the container and do not change this class's own Java
   * imports.
   */
  private static final Set<String> _jspx_imports_packages;

  /**
   * Class imports declared by the page source, reported through getClassImports. Filled once in
   * the static block.
   */
  private static final Set<String> _jspx_imports_classes;

  static {
    // Capacity 2 matches the two fragment entries put next.
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both are set once per servlet instance in _jspInit and are null until then.
   */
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
   * Runs once before any request. It needs getServletConfig() to be available, so it depends on
   * the servlet having been initialised first.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds nothing to release: the only per-request resource, the PageContext, is freed inside
   * _jspService.
   */
  public void _jspDestroy() {
  }

  /**
   * Any Throwable in the body goes to the catch block, which discards unsent output and hands the
   * error to the page context. That includes NullPointerExceptions from a missing request
   * attribute, settings column or user principal.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    // Error dispatches skip the method check so an error page can render for whatever method
    // triggered it. Normal dispatches allow only GET, POST and HEAD and answer anything else, such
    // as PUT, with 405.
    if (!DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final PageContext pageContext;
    HttpSession session = null;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (so session below is not null for a
      // normal request), an 8192-character output buffer, and autoflush on. The buffer is what
      // lets the catch block clear partial output when nothing has been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The VIEW_CTX attribute must already be set on the request. Without it the next line throws
      // and the request ends in the error handler.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      viewContext.getUniqueId();
      String _tmpThemeDir = (String)request.getAttribute("THEME_DIR");
      //To support personalization
      viewContext.getReferenceId();
      // Only the exact values TRUE and FALSE change the session flag. Any other value, or no
      // parameter, leaves whatever the session held from earlier requests.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
          session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
          session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

      // The name is discarded, but the call needs an authenticated principal. An unauthenticated
      // request throws here before any form markup is written.
      request.getUserPrincipal().getName();

      // Uses the css.path system property when set, otherwise the THEME_DIR attribute.
      // Concatenating with an empty string turns a missing attribute into the text null, so image
      // paths built from csspath would start with null.
      String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));

      // System properties are JVM-wide, so the first request that reaches this line fixes css.path
      // for every later request and user, whatever their own THEME_DIR is.
      if(System.getProperty("css.path")==null)
        System.setProperty("css.path",csspath);
      /*
       * Slave mode variables:
       * default message for disabled buttons.
       */
      String submitType = "submit";
      String slaveTitle = "";
      String submitClass = "save_btn";
      String nextClass   = "next_spl";
      // In either slave mode the defaults switch to disabled styles, and slaveTitle becomes inline
      // tooltip handlers carrying the localized not-permitted message. slaveTitle is printed into
      // the Save button on a slave.
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; //NO I18N
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
      }

      // Slave flags exposed to javascript
      if(ClientUtil.isSlave())
      {
        // Each flag is written as the string 'true' or 'false', not a boolean, so client scripts
        // must compare against the string.
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlave_JS_VAR = 'true';\n");
        out.write("</script>\n");
      }
      else
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlave_JS_VAR = 'false';\n");
        out.write("</script>\n");
      }
      out.write('\n');
      // isSlaveServer is checked separately from isSlave and gets its own script variable, even
      // though both may be true together.
      if(ClientUtil.isSlaveServer())
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlaveServer_JS_VAR = 'true';\n");
        out.write("</script>\n");
      }
      else
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlaveServer_JS_VAR = 'false';\n");
        out.write("</script>\n");
      }
      out.write('\n');
      // The database-specific slave flags for MSSQL and PostgreSQL follow the same pattern and
      // always emit one of the two string values.
      if(ClientUtil.isMSSQLSlave())
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
        out.write("</script>\n");
      }
      else
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
        out.write("</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave())
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
        out.write("</script>\n");
      }
      else
      {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
        out.write("</script>\n");
      }
      out.write('\n');
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

      // Both values decide, after a successful save, whether the client calls sendMail. A missing
      // parameter leaves the value null.
      String reporttype = request.getParameter("REPORTTYPE");
      String viewname=request.getParameter("VIEWNAME");
      // isMSPOrg starts true, so with MSP off the access URL row is always shown.
      boolean isMSP = MSPUtil.isMSPEnabled;
      boolean isMSPOrg = true;
      if(isMSP){
        String mspOrgId = OrganizationUtil.getMSPOrgId();
        String orgIdStr=MSPUtil.getOrgIdFromThreadLocal();
        // isMSPOrg becomes false only with MSP enabled and a thread-local org id that differs from
        // the MSP org id (a null thread-local org id differs). It then hides the access URL row at
        // 625. A null MSP org id throws here.
        if(!mspOrgId.toString().equals(orgIdStr)) {
          isMSPOrg = false;
        }
      }

      // mailServerTest sends the current form values with RequestType TESTMAILSERVER without
      // saving them, and shows whatever HTML the server returns. It returns false when form
      // validation fails and true once the request is sent.
      out.write("\n");
      out.write("<script>\n");
      out.write("function mailServerTest()\n");
      out.write("{\n");
      out.write("var formEle = document.mailserverform;\n");
      out.write("var isvalid = executeFunction('ValidateForm',formEle);\n");
      out.write("if(isvalid)\n");
      out.write("{\n");
      out.write("\tvar server = formEle.serverName.value;\n");
      out.write("\tvar port = formEle.port.value;\n");
      out.write("\tvar defFrom = formEle.defaultFrom.value;\n");
      out.write("\tvar userName = formEle.mailServerUserName.value;\n");
      out.write("\tvar password = formEle.mailServerPassword.value;\n");
      out.write("\tvar authenticate = formEle.authenticate.value;\n");
      out.write("    var accessURL = formEle.accessUrl.value;\n");
      out.write("    var secureconnection = formEle.rbutton.value;\n");
      // Unlike mailServerSubmit, the test function reads the checked TLS or SSL radio directly and
      // overrides rbutton.value. With the Never radio checked the rbutton value is kept.
      out.write("    if(formEle.mailSecconOpt1.checked)\n");
      out.write("    {\n");
      out.write("        secureconnection=formEle.mailSecconOpt1.value;\n");
      out.write("    }\n");
      out.write("    else if(formEle.mailSecconOpt2.checked)\n");
      out.write("    {\n");
      out.write("        secureconnection=formEle.mailSecconOpt2.value;\n");
      out.write("    }\n");
      // Any value other than tls or ssl, including never or empty, is sent as NEVER.
      out.write("    var sconnectype=\"NEVER\";//NO I18N\n");
      out.write("    var rbutton1=formEle.rb3;\n");
      out.write("    var rbutton2=formEle.rb4;\n");
      out.write("    var accId=null;\n");
      out.write("    var resId=null;\n");
      out.write("    var elem = document.getElementById('SysName');\n");
      out.write("    var yPos = findPosY(elem)+10;\n");
      out.write("    var xPos = findPosX(elem)+200;\n");
      // Resource and account are validated only when authentication is checked and the
      // stored-account option rb4 is chosen. The Select option's value is the literal text null,
      // which is why the comparisons are against the string null.
      out.write("    if(rbutton2.checked && formEle.authenticate.checked)\n");
      out.write("    {\n");
      out.write("        resId=formEle.SysName.value;\n");
      out.write("        accId=formEle.accName.value;\n");
      out.write("        if(resId == \"null\" || resId == \"\")\n");
      out.write("        {\n");
      out.write("            showCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_resource_name"));
      out.write("', elem, \"customAlert\");//NO I18N\n");
      out.write("            return false;\n");
      out.write("        }\n");
      out.write("        if(accId == \"null\")\n");
      out.write("        {\n");
      out.write("            elem = document.getElementById('accName');\n");
      out.write("            showCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_account_name"));
      out.write("', elem, \"customAlert\");//NO I18N\n");
      out.write("            return false;\n");
      out.write("        }\n");
      out.write("\n");
      out.write("    }\n");
      out.write("    if(secureconnection == \"tls\")\n");
      out.write("    {\n");
      out.write("        sconnectype = \"TLS\";//NO I18N\n");
      out.write("    }\n");
      out.write("    if(secureconnection == \"ssl\")\n");
      out.write("    {\n");
      out.write("        sconnectype = \"SSL\";//NO I18N\n");
      out.write("    }\n");
      out.write("    var reqparams=null;\n");
      // Only the user name and password go through encodeURIComponent, so an & or = inside them
      // cannot split into extra parameters. The other fields are appended as typed.
      out.write("\treqparams = \"&serverName=\"+server+\"&port=\"+port+\"&defaultFrom=\"+defFrom+\"&mailServerUserName=\"+encodeURIComponent(userName)+\"&mailServerPassword=\"+encodeURIComponent(password)+\"&authenticate=\"+authenticate+\"&accessUrl=\"+accessURL+\"&sconnectype=\"+sconnectype;//NO I18N\n");
      // With authentication off the ids are dropped even if rb4 was chosen. With it on, each id is
      // appended only when it is a real selection rather than the null placeholder.
      out.write("    if(!formEle.authenticate.checked){\n");
      out.write("        resId = null;\n");
      out.write("        accId = null;\n");
      out.write("    }\n");
      out.write("    else{\n");
      out.write("    \t\tif(accId!=null && accId!=\"null\")\n");
      out.write("    \t\t{\n");
      out.write("    \t\t\treqparams=reqparams+\"&accId=\"+accId;//NO I18N\n");
      out.write("    \t\t}\n");
      out.write("    \t\tif(resId!=null && resId!=\"null\")\n");
      out.write("    \t\t{\n");
      out.write("    \t\t\treqparams=reqparams+\"&resId=\"+resId;//NO I18N\n");
      out.write("    \t\t}\n");
      out.write("\n");
      out.write("    }\n");
      out.write("\n");
      // The test response HTML is trimmed and inserted as is into mailspan. The result banner is
      // hidden again after 10 seconds.
      out.write("\t\tvar showTestError = function(response,reqOptions)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar result = trim(response.getOnlyHtml());\n");
      out.write("\t\t\tdocument.getElementById('mailspan').innerHTML=result;\n");
      out.write("\t\t\tdocument.getElementById('mailTestSuccess').className=\"show\";\n");
      out.write("\t\t\tdocument.getElementById('mailTestSuccess').className=\"message_div\";\n");
      out.write("\t\t\tsetTimeout(\"document.getElementById('mailTestSuccess').className='hide';\",10000);\n");
      out.write("\t\t\tcloseDialog();\n");
      out.write("\t\t\thideCustomMessage();\n");
      out.write("\t\t};\n");
      // Both functions post through the same helper and differ only in RequestType and callback.
      out.write("        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=TESTMAILSERVER\",reqparams,showTestError); //NO I18N\n");
      out.write("\treturn true;\n");
      out.write("}\n");
      out.write("return false;\n");
      out.write("}\n");
      // Keeps the rbutton group's value in step with the radio that was clicked. Any argument
      // other than tls or ssl sets it to empty, which both functions then send as NEVER.
      out.write("function mailSecureCont(str)\n");
      out.write("{\n");
      out.write("    if(str == \"tls\")\n");
      out.write("    {\n");
      out.write("        document.mailserverform.rbutton.value=\"tls\";//NO I18N\n");
      out.write("    }\n");
      out.write("    else if(str == \"ssl\")\n");
      out.write("    {\n");
      out.write("        document.mailserverform.rbutton.value=\"ssl\";//NO I18N\n");
      out.write("    }\n");
      out.write("    else\n");
      out.write("    {\n");
      out.write("        document.mailserverform.rbutton.value=\"\";\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // mailServerSubmit saves through the MailServerSettings request. It repeats the test
      // function's validation and parameter building, but reads the secure mode only from
      // rbutton.value and treats only the exact trimmed response true as success.
      out.write("function mailServerSubmit()\n");
      out.write("{\n");
      out.write("var formEle = document.mailserverform;\n");
      out.write("var isvalid = executeFunction('ValidateForm',formEle);\n");
      out.write("if(isvalid)\n");
      out.write("{\n");
      out.write("\tvar server = formEle.serverName.value;\n");
      out.write("\tvar port = formEle.port.value;\n");
      out.write("\tvar defFrom = formEle.defaultFrom.value;\n");
      out.write("\tvar userName = formEle.mailServerUserName.value;\n");
      out.write("\tvar password = formEle.mailServerPassword.value;\n");
      out.write("\tvar authenticate = formEle.authenticate.value;\n");
      out.write("\tvar accessURL = formEle.accessUrl.value;\n");
      out.write("    var secureconnection = formEle.rbutton.value;\n");
      out.write("    var sconnectype=\"NEVER\";//NO I18N\n");
      out.write("    var rbutton1=formEle.rb3;\n");
      out.write("    var rbutton2=formEle.rb4;\n");
      out.write("    var accId=null;\n");
      out.write("    var resId=null;\n");
      out.write("    var elem = document.getElementById('SysName');\n");
      out.write("    var yPos = findPosY(elem)+10;\n");
      out.write("    var xPos = findPosX(elem)+200;\n");
      out.write("    if(rbutton2.checked && formEle.authenticate.checked)\n");
      out.write("    {\n");
      out.write("        resId=formEle.SysName.value;\n");
      out.write("        accId=formEle.accName.value;\n");
      out.write("        if(resId == \"null\" || resId == \"\")\n");
      out.write("        {\n");
      out.write("            showCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_resource_name"));
      out.write("', elem, \"customAlert\");//NO I18N\n");
      out.write("            return false;\n");
      out.write("        }\n");
      out.write("        if(accId == \"null\")\n");
      out.write("        {\n");
      out.write("            elem = document.getElementById('accName');\n");
      out.write("            showCustomMessage('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_choose_account_name"));
      out.write("', elem, \"customAlert\");//NO I18N\n");
      out.write("            return false;\n");
      out.write("        }\n");
      out.write("\n");
      out.write("    }\n");
      out.write("    if(secureconnection == \"tls\")\n");
      out.write("    {\n");
      out.write("        sconnectype = \"TLS\";//NO I18N\n");
      out.write("    }\n");
      out.write("    else if(secureconnection == \"ssl\")\n");
      out.write("    {\n");
      out.write("        sconnectype = \"SSL\";//NO I18N\n");
      out.write("    }\n");
      out.write("    var reqparams=null;\n");
      out.write("    reqparams = \"&serverName=\"+server+\"&port=\"+port+\"&defaultFrom=\"+defFrom+\"&mailServerUserName=\"+encodeURIComponent(userName)+\"&mailServerPassword=\"+encodeURIComponent(password)+\"&authenticate=\"+authenticate+\"&accessUrl=\"+accessURL+\"&sconnectype=\"+sconnectype;//NO I18N\n");
      out.write("    if(!formEle.authenticate.checked){\n");
      out.write("        resId = null;\n");
      out.write("        accId = null;\n");
      out.write("    }\n");
      out.write("    else{\n");
      out.write("    \tif(accId!=null && accId!=\"null\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\treqparams= reqparams+ \"&accId=\"+accId;//NO I18N\n");
      out.write("\t\t}\n");
      out.write("\t\tif(resId!=null && resId!=\"null\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\treqparams = reqparams+\"&resId=\"+resId;//NO I18N\n");
      out.write("\t\t}\n");
      out.write("    }\n");
      out.write("\n");
      out.write("\t\tvar showError = function(response,reqOptions)\n");
      out.write("\t\t{\n");
      out.write("\t\t\tvar result = trim(response.getOnlyHtml());\n");
      // On success the banner is hidden after 4 seconds and the dialog is closed. For a custom
      // report type and the listed report views and report types, sendMail is then called. Any
      // other response shows the error banner for 4 seconds and leaves the dialog open.
      out.write("\t\t\tif(result==\"true\")\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById('mailServerSuccess').className=\"show\";\n");
      out.write("\t\t\t\tdocument.getElementById('mailServerSuccess').className=\"message_div\";\n");
      out.write("\t\t\t\tsetTimeout(\"document.getElementById('mailServerSuccess').className='hide';\",4000);\n");
      out.write("\t\t\t\tcloseDialog(null,this);\n");
      out.write("\t\t\t\thideCustomMessage();\n");
      // The request parameters are embedded with JavaScript-string encoding so quotes in them stay
      // inside the string literal.
      out.write("                                var reportType = '");
      out.print( IAMEncoder.encodeJavaScript(reporttype));
      out.write("';\n");
      out.write("                                var viewName = '");
      out.print( IAMEncoder.encodeJavaScript(viewname));
      out.write("';\n");
      out.write("                                if(reportType == \"customreport\" || viewName == \"Audit\" ||viewName == \"ResourceReportView\" //NO I18N\n");
      out.write("                                    ||viewName == \"UserReport\" || viewName == \"ACRecordedSession\" //NO I18N\n");
      out.write("                                    || viewName == \"RDPGroupAudit\" || viewName == \"UserGrpReport\" //NO I18N\n");
      out.write("                                    || viewName == \"ResGrpReport\" || viewName == \"RDPGroupAudit\" //NO I18N\n");
      out.write("                                    || reportType == \"resgrpcompliancereport\" || reportType == \"regrppassworddistribution\" //NO I18N\n");
      out.write("                                    || reportType == \"resgrppasswordintegrity\" || reportType == \"resgrppasswordexpiry\"){ //NO I18N\n");
      out.write("                                        sendMail();\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\t}\n");
      out.write("\t\t\telse\n");
      out.write("\t\t\t{\n");
      out.write("\t\t\t\tdocument.getElementById('mailServerError').className=\"show\";\n");
      out.write("\t\t\t\tdocument.getElementById('mailServerError').className=\"message_div\";\n");
      out.write("\t\t\t\tsetTimeout(\"document.getElementById('mailServerError').className='hide';\",4000);\n");
      out.write("\t\t\t}\n");
      out.write("\t\t};\n");
      out.write("         getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=MailServerSettings\",reqparams,showError); //NO I18N\n");
      out.write("\treturn true;\n");
      out.write("}\n");
      out.write("return false;\n");
      out.write("}\n");
      out.write("\n");
      out.write("</script>\n");
      out.write("\n");
      // The form has no action attribute; saving and testing go only through the Ajax functions
      // above.
      out.write("<form setfailedfocus=\"false\" name=\"mailserverform\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n");

      // The user id scopes both the resource list and the account lookup below.
      long userId = PersistenceHandler.getUserId(request);
      // USERTAB is only tested for presence; its value is not read.
      String isUserTab = request.getParameter("USERTAB");
      // These defaults are what the form shows when no settings row exists: empty fields, the
      // Never secure mode and authentication off.
      String mailServer   = "";
      String defaultFrom  = "";
      String port         = "";
      String userName     = "";
      String passWord     = "";
      String sconnectype  = "";
      String tlsValue     = "";
      // tlsValue1 and sslValue1 already hold the radio values, so the later reassignments keep
      // them the same. Only tlsValue and sslValue switch on the checked attribute.
      String tlsValue1    = "tls";
      String sslValue     = "";
      String sslValue1    = "ssl";
      String never        = "checked";
      // Zero stands for no settings row until one is read.
      Long mailSettingId  = new Long(0);
      String flag = null;
      String url = PersistenceHandler.getAccessURLWithOutOrg();
      if(url == null) {
        String serverName = AuthUtil.getLocalHostName();
        int serverPort = request.getServerPort();
        url = "https://"+serverName+":"+serverPort; // No I18n
      }
      boolean authrequire = false;
      boolean isPMPAccount = false;
      // Only the first row is read, so the settings behave as a single-row table.
      DataObject dobj = PersistenceHandler.getTable("Ptrx_MailSettings");
      // ISUSER is likewise only tested for null. When it is present the page is in dialog mode:
      // the Test button is left out and Cancel closes the dialog.
      flag = request.getParameter("ISUSER");
      Hashtable credetialDetails = new Hashtable();
      if(dobj.containsTable("Ptrx_MailSettings")){
        Row confRow = dobj.getFirstRow("Ptrx_MailSettings");
        mailSettingId = (Long)confRow.get("MAILID");
        // isPMPAccount decides whether the credentials come from a stored resource account instead
        // of a typed user name and password.
        isPMPAccount = PMPReportUtils.isPMPAccountForMail(mailSettingId);
        mailServer    = (String)confRow.get("MAILSERVER");
        // toString throws when MAILPORT is null, and the request ends in the error handler.
        port          = confRow.get("MAILPORT").toString();
        userName      = (String)confRow.get("USERNAME");
        // The stored password is decrypted on every render of the page.
        passWord      = PMPAPI.getInstance().getPMPED().decryptPassword((String)confRow.get("PASSWORD"));
        defaultFrom   = (String)confRow.get("SENDERMAIL");
        sconnectype   = PMPUtils.getSconnectType();
        if(isPMPAccount) {
          // Credential details are fetched only for account-backed settings. Otherwise the table
          // stays empty and the resource and account selects preselect nothing.
          credetialDetails = PMPReportUtils.getMailSettingCredential(mailSettingId);
        }
        // NOTAPPLICABLE marks cleared settings: the text fields are blanked, but the account flag
        // and secure mode read above still apply, so the auth section can still start visible.
        if(mailServer.equals("NOTAPPLICABLE")){
          mailServer =  "";
          port =    "";
          userName =  "";
          passWord =  "";
          defaultFrom =    "";
        }
        // Authentication starts enabled when any one holds: a stored user name, account-backed
        // credentials, or a secure mode other than never. Example: an empty user name with
        // sconnectype tls still gives authrequire true.
        if(userName!=null && !(userName.equals(""))) {
          authrequire = true;
        }
        if(isPMPAccount) {
          authrequire = true;
        }
        if(!(sconnectype.equals("never"))) {
          authrequire = true;
        }
        // tls and ssl select their radio by setting its checked text. never starts as checked and
        // no branch clears it, so the Never radio always carries the checked attribute.
        if(sconnectype.equals("tls")){
          tlsValue = "checked";
          tlsValue1 = "tls";
        }
        if(sconnectype.equals("ssl")){
          sslValue = "checked";
          sslValue1 = "ssl";
        }
        else{
          never = "checked";
        }
      }else{
        // A missing settings row is only logged to standard output, and the form renders with the
        // defaults.
        System.out.println("There is no row present in the ACMailConfig");
      }

      // Flat Hashtable with keys resName0, resDesc0, resType0, resId0, resName1 and so on, read by
      // index in the resource select loop.
      Hashtable sharedResourceName = ResourceUtils.getManagedOwnedResourceHash(userId,false, request);

      out.write('\n');
      // Without USERTAB the form is wrapped in a decorated frame table. Its closing part tests the
      // same condition after the form table, so the opening and closing markup stay balanced.
      if(isUserTab == null)
      {
        out.write("\n");
        out.write("<table width=\"80%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:20px; \">\n");
        out.write("  <tr>\n");
        out.write("    <td class=\"help_tleft\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
        out.write("    <td class=\"help_tmid\"><span class=\"help_text\">");
        out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.SMTP_Server_Details"));
        out.write("</span></td>\n");
        out.write("    <td class=\"help_tright\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
        out.write("  </tr>\n");
        out.write("  <tr>\n");
        out.write("    <td class=\"help_left_mid\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
        out.write("    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n");
      }
      out.write("\n");
      out.write("\t<table border=\"0\" cellpadding=\"6\" cellspacing=\"0\" width=\"90%\" align=\"center\" style=\"padding-bottom:10px; \">\n");
      out.write("  <tr>\n");
      out.write("    <td align=\"left\" height=\"60\" class=\"help_ccontent\" colspan=\"3\" style=\"line-height:13pt; padding:10px 0px 2px 0px;\">");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Configure_the_SMTP_server_details"));
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <td ");
      // The label column width depends on the layout: 25% inside the frame, 48% without it.
      if(isUserTab == null) {
        out.write("width=\"25%\"");
      } else {
        out.write("width=\"48%\"");
      }
      out.write(" align=\"right\" nowrap class=\"labelText1\">");
      out.print( I18N.getMsg("jsp.reports.SecureConnection.Server_Name"));
      out.write("</td>\n");
      out.write("    <td width=\"2%\" align=\"center\" nowrap class=\"labelText1\"> :</td>\n");
      out.write("    <td width=\"*\">\n");
      out.write("    <input type=\"text\" name=\"serverName\" value=\"");
      // Stored text values are written into value attributes through HTML-attribute encoding.
      out.print(IAMEncoder.encodeHTMLAttribute(mailServer));
      out.write("\" class=\"txtbox\" size=\"25\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_enter_a_valid_mail"));
      out.write("\" id=\"FRServerName\" />\n");
      // Focuses the server name field as soon as the browser parses this script.
      out.write("\t<script>document.getElementById('FRServerName').focus();</script>\n");
      out.write("\t</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <td align=\"right\" class=\"labelText1\">");
      out.print( I18N.getMsg("jsp.resources.CreateResource.Port"));
      out.write("</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\"> :</td>\n");
      out.write("    <td><input type=\"text\" name=\"port\" value=\"");
      out.print(port);
      out.write("\" class=\"txtbox\" size=\"6\" validatemethod=\"isNumeric\" errormsg=\"");
      out.print( I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port"));
      out.write("\" id=\"FRPort\" />\n");
      out.write("    </td>\n");
      out.write("  </tr>\n");
      out.write("   <tr>\n");
      out.write("    <td align=\"right\" class=\"labelText1\" nowrap>");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Sender_Email_ID"));
      out.write("</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\"> :</td>\n");
      out.write("    <td><input type=\"text\" name=\"defaultFrom\" value=\"");
      // defaultFrom is null when the row's SENDERMAIL is null. The check keeps null away from the
      // encoder, and JspWriter.print then writes the text null.
      out.print(defaultFrom == null ? null : IAMEncoder.encodeHTMLAttribute(defaultFrom));
      out.write("\" class=\"txtbox\" size=\"30\" validatemethod=\"isEmailValidWithSingleQuote\" errormsg=\"");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Please_enter_a_valid_Email"));
      out.write("\" id=\"FRdefFrom\" />\n");
      out.write("    </td>\n");
      out.write("  </tr>\n");
      out.write("  <tr ");
      if(!isMSPOrg) {
        out.write(" class=\"hide\" ");
      }
      out.write(">\n");
      out.write("    <td align=\"right\" class=\"labelText1\">");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Access_URL"));
      out.write("</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\"> :</td>\n");
      out.write("    <td><input type=\"text\" name=\"accessUrl\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(url));
      out.write("\" class=\"txtbox\" size=\"30\"/> </td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <td align=\"right\" class=\"labelText1\">&nbsp;</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\">&nbsp; </td>\n");
      out.write("    <td><input type=\"checkbox\" ");
      // This sets only the initial state; after load, client scripts change the checkbox and the
      // row visibility.
      if(authrequire){
        out.write("checked");
      }
      out.write(" name=\"authenticate\" id=\"auth\" onclick=\"return enableauthfields()\" />\n");
      out.write("        <a href=\"#\" class=\"field\" onClick=\"easyCheck('auth')\">");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Requires_Authentication"));
      out.write("</a> </td>\n");
      out.write("  </tr>\n");
      out.write("  <tr>\n");
      out.write("    <td colspan=\"3\" align=\"right\" height=\"10\"></td>\n");
      out.write("\n");
      // The auth rows follow a fixed pattern. With authrequire false every auth row is hidden.
      // With it true, account-backed settings show the resource and account selects and hide user
      // name and password, and typed credentials show the reverse.
      out.write("  <tr id=\"mailauthoption1\" ");
      if(!authrequire){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\" class=\"labelText1\">&nbsp;</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\">&nbsp; </td>\n");
      // rb3 and rb4 share the name rbutton1 and the value new, so they cannot be told apart by
      // value. The scripts read rb4.checked instead.
      out.write("    <td  align=\"left\" nowrap ><input type=\"radio\" name=\"rbutton1\" id=\"rb3\" value=\"new\" ");
      if(!isPMPAccount){
        out.write("checked ");
      }
      out.write(" onclick=\"enableauthoptions();\" /><label for=\"rb3\" class=\"textrow\">");
      out.print( I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Specify_a_Username_and_Password"));
      out.write("</label></td>\n");
      out.write("  </tr>\n");
      out.write(" <tr id=\"mailauthoption2\" ");
      if(!authrequire){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\" class=\"labelText1\">&nbsp;</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\">&nbsp; </td>\n");
      out.write("    <td  align=\"left\" nowrap><input type=\"radio\" name=\"rbutton1\" id=\"rb4\" value=\"new\"  ");
      if(authrequire && isPMPAccount){
        out.write(" checked ");
      }
      out.write("  onclick=\"enableauthoptions();\" /><label for=\"rb4\" class=\"textrow\" >");
      out.print( I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
      out.write(" </label>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.The_password_of_this_account_0"));
      out.write("')\" ></td>\n");
      out.write("  </tr>\n");
      out.write("\n");
      out.write("</tr>\n");
      out.write("  <tr id=\"mailauthuser\" ");
      if(!authrequire || (authrequire && isPMPAccount)){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\" class=\"labelText1\">");
      out.print( I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\"> :</td>\n");
      out.write("    <td ><input type=\"text\" name=\"mailServerUserName\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(userName));
      out.write("\" class=\"txtbox\" size=\"25\" ");
      // The user name and password inputs start disabled exactly when authentication starts off.
      if(!authrequire){
        out.write("disabled");
      }
      out.write(" id=\"FRMailServerUserName\"/>\n");
      out.write("    </td>\n");
      out.write("  </tr>\n");
      out.write("  <tr id=\"mailauthpass\" ");
      if(!authrequire || (authrequire && isPMPAccount)){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\" class=\"labelText1\">");
      out.print( I18N.getMsg("java.ChartController.Password"));
      out.write(" </td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\"> :</td>\n");
      // The password box always shows a fixed mask of ten asterisks rather than the stored value.
      // Saving without retyping sends that mask as the password.
      out.write("    <td><input type=\"password\" autocomplete=\"off\" value=\"**********\" name=\"mailServerPassword\"  class=\"txtbox\" size=\"25\" id=\"FRPassword\" ");
      if(!authrequire){
        out.write("disabled");
      }
      out.write(" />\n");
      out.write("    </td>\n");
      out.write("    </tr>\n");
      out.write("    <tr id=\"mailauthresname\" ");
      if(!authrequire || (authrequire && !isPMPAccount)){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\"  class=\"labelText1\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\">:</td>\n");
      // The Select option's value is the literal text null, which both scripts test for.
      out.write("    <td><select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeMailAuthOption()\";>\n");
      out.write("    <option value=\"null\">");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n");
      out.write("    ");
      // arraySize counts Hashtable entries, not resources.
      int arraySize = sharedResourceName.size();
      boolean isSelected = false;
      int credetialDetailsSize = credetialDetails.size();
      Long oldresId = new Long(0);
      // oldresId stays 0 when no credential details were loaded, so no resource option is
      // preselected unless a resource id is 0.
      if(credetialDetailsSize != 0){
        oldresId = (Long)credetialDetails.get("RESOURCEID");
      }
      // each resource takes four entries: name, description, type and id
      for(int j=0;j<arraySize/4;j++){
        String key1 = "resName"+j;
        String key2 = "resDesc"+j;
        String key3 = "resType"+j;
        String key4 = "resId"+j;
        // Example: a size of 8 gives two options, built from resName0/resId0 and resName1/resId1.
        // A size not divisible by 4 drops the remainder through integer division.
        String resName = (String)sharedResourceName.get(key1);
        Long resId = (Long)sharedResourceName.get(key4);
        // Ids are compared by their string form, so equal values match even as distinct Long
        // objects. A null resId throws here.
        if(oldresId.toString().equals(resId.toString())){
          isSelected = true;
        }else{
          isSelected = false;
        }
        out.write("\n");
        out.write("            <option value=\"");
        out.print(resId);
        out.write('"');
        out.write(' ');
        if(isSelected) {
          out.write(" selected ");
        }
        out.write('>');
        out.print(resName == null ? null : IAMEncoder.encodeHTMLAttribute(resName));
        out.write("</option>\n");
        out.write("  ");
      }
      out.write("\n");
      out.write("  </select></td></tr>\n");
      out.write("  <tr id=\"mailauthaccname\" ");
      if(!authrequire || (authrequire && !isPMPAccount)){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\"  class=\"labelText1\">");
      out.print( I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n");
      out.write("    <td align=\"center\" class=\"labelText1\">:</td>\n");
      out.write("    <td nowrap><div id=\"accSelect\"><select name=\"accName\" id=\"accName\" class=\"txtbox\">\n");
      out.write("    <option value=\"null\">");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n");
      out.write("    ");
      // The account list is built only when stored credentials exist. Otherwise the select holds
      // just the Select option.
      Long accountId = new Long(0);
      String accountName = "";
      if(credetialDetailsSize != 0){
        accountId = (Long)credetialDetails.get("ACCOUNTID");
        // Accounts are looked up for the stored resource, so the preselected account belongs to
        // the preselected resource.
        Hashtable accList = PMPReportUtils.getUserResAccDetails(userId,new Long(oldresId.longValue()));
        // each account takes three entries
        int length = accList.size()/3;
        String result = "";
        // Example: six entries give accounts 0 and 1, keyed accName0/accId0 and accName1/accId1.
        for(int i=0;i<length;i++){
          String key1 = "accName"+i;
          String key2 = "accId"+i;
          String accountName1 = (String)accList.get(key1);
          Long accountId1 = (Long)accList.get(key2);
          if(accountId.toString().equals(accountId1.toString())){
            isSelected = true;
          }else{
            isSelected = false;
          }
          out.write("\n");
          out.write("      <option value=\"");
          out.print(accountId1);
          out.write('"');
          out.write(' ');
          if(isSelected) {
            out.write(" selected ");
          }
          out.write('>');
          out.print(accountName1 == null ? null : IAMEncoder.encodeHTMLAttribute(accountName1));
          out.write("</option>\n");
          out.write("     ");
        }
      }
      out.write("\n");
      out.write("  </select></div></td></tr>\n");
      out.write("\n");
      // The secure-connection row is hidden together with the other auth rows when authentication
      // starts off.
      out.write("<tr id=\"mailSecConnect1\" ");
      if(!authrequire){
        out.write("class=\"hide\"");
      }
      out.write(">\n");
      out.write("    <td align=\"right\" height=\"10\" nowrap>");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.Use_Secure_Connection"));
      out.write("</td>\n");
      out.write("    <td  class=\"labelText1\" align=\"center\"  >: </td>\n");
      // All three radios share the name rbutton, which the scripts read as formEle.rbutton.value
      // and mailSecureCont sets.
      out.write("    <td><input type=\"radio\" name=\"rbutton\"  value=\"never\" onclick=\"mailSecureCont('never')\"");
      out.print(never);
      out.write("  id=\"mailSecconOpt\"/>");
      out.print( I18N.getMsg("jsp.reports.ScheduleOption.Never"));
      out.write(" &nbsp;&nbsp;<input type=\"radio\" name=\"rbutton\" ");
      out.print(tlsValue);
      out.write("  value=\"");
      out.print(tlsValue1);
      out.write("\" onclick=\"mailSecureCont('tls')\" id=\"mailSecconOpt1\"/>");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.TLS"));
      out.write("&nbsp;&nbsp;<input type=\"radio\" name=\"rbutton\" ");
      out.print(sslValue);
      out.write("  value=\"");
      out.print(sslValue1);
      out.write("\" onclick=\"mailSecureCont('ssl')\" id=\"mailSecconOpt2\"/>");
      out.print( I18N.getMsg("java.PciReportTransformer.SSL"));
      out.write(" </td>\n");
      out.write("    </tr>\n");
      out.write("   <tr>\n");
      out.write("     <td>&nbsp;</td>\n");
      out.write("\t  <td colspan=\"2\" style=\"padding-left:20px;\">\n");
      // Save button behaviour is chosen in order. Demo mode comes first: disabled style, demo
      // tooltip and no click handler. A non-slave server then gets the save handler, and a slave
      // gets only the not-permitted tooltip.
      out.write("<button ");
      if(ClientUtil.isDemo) {
        out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
        out.print(ClientUtil.demoMessage);
        out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
      } else if(!ClientUtil.isSlave()) {
        out.write("type=\"button\" onClick=\"return mailServerSubmit();\"");
      } else {
        out.write("type=\"button\" ");
        out.print(slaveTitle);
      }
      out.write(" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("Save"));
      out.write("</em></span></button>\n");
      out.write("\t  ");
      // The Test button is offered only when ISUSER is absent.
      if(flag == null){
        out.write("\n");
        out.write("      &nbsp;&nbsp;\n");
        out.write("<button type=\"button\" class=\"sec_button\" onClick=\"return mailServerTest();\"><span><em>");
        out.print( I18N.getMsg("jsp.ProxySettings.Test"));
        out.write("</em></span></button>\n");
        out.write("\t  ");
      }
      out.write("\n");
      out.write("\t  &nbsp;&nbsp;\n");
      out.write("<button type=\"button\"  ");
      if(flag == null){ // in dialog mode (ISUSER set) the button closes the dialog instead
        out.write("onClick=\"showViewInCA('admin');\"");
      } else {
        out.write("onClick=\"closeDialog(null,this);\"");
      }
      out.write(" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      out.write("</em></span></button>");
      out.write("\n");
      out.write("</td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      // Closes the frame opened above when USERTAB was absent.
      if(isUserTab == null){
        out.write("\n");
        out.write("</td>\n");
        out.write("    <td class=\"help_right_mid\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n");
        out.write("  </tr>\n");
        out.write("  <tr>\n");
        out.write("    <td class=\"help_bleft\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n");
        out.write("    <td class=\"help_bmid\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n");
        out.write("    <td class=\"help_bright\"><img src=\"");
        out.print(csspath);
        out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n");
        out.write("  </tr>\n");
        out.write("</table>\n");
      }
      out.write("\n");
      out.write("</form>\n");
      // Popup with the stored-account password note. It starts hidden with display none.
      out.write("<div id=\"Policy_div1\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n");
      out.write("<div class=\"policy_pop\">");
      out.print( I18N.getMsg("jsp.admin.mailserver.mailserversettings.The_password_of_this_account"));
      out.write("</div>\n");
      out.write("</div>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly with whatever was already written. For any other
      // error, buffered output is flushed if the response is already committed, since it cannot be
      // taken back, or cleared otherwise. The page context's error handling then takes over, and
      // before the page context exists the error is wrapped in a ServletException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { if (response.isCommitted()) { out.flush(); } else { out.clearBuffer(); } } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, so the page context obtained above is always handed back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
