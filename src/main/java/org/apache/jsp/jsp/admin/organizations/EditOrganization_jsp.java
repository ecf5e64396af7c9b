/*
 * Renders the HTML edit form for one organization, filling every field from request parameters and
 * posting the edited values through an AJAX submit. Each request enters through _jspService, which
 * checks the HTTP method, opens a page context and then writes markup top to bottom, interleaving
 * Java decisions: shared slave-mode flags and JavaScript globals first, then the organization
 * fields, then an account-manager dropdown built from the technician list. The session is shared
 * state: a PERSONALIZE flag and an edit marker may be stored there. Any throwable raised while
 * writing goes to the page context's exception handling, and the page context is always released
 * at the end.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Servlet page class: the container calls _jspInit once, then _jspService per request; _jspDestroy
 * does nothing.
 */
public final class EditOrganization_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Include paths this page depends on, each mapped to the Long value recorded for it; the
   * container reads the map through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names that the container reads through getPackageImports and
   * getClassImports; they are filled once in the static blocks below and never changed afterwards.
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
   * Both are set in _jspInit and stay null until the container calls it; the request path shown
   * here never reads them.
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

  /**
   * Pulls the expression factory from the JSP application context of this servlet's context, and
   * the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole form in a single pass into a buffered JspWriter; any failure after the page
   * context exists is caught below, and the finally block releases that context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // Error dispatches are allowed with any method, so an error page forward through this page
    // still renders; other methods such as PUT get a 405 and nothing else runs.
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
      // Arguments ask for a session (true), an 8192-character buffer and autoflush (true), so the
      // session used below is never null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();

      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

ViewContext viewCtx=null;
String collapITRelUniqueId=null;
String themeDir = null;
String uniqueviewRefId = null;

// The view context is read from a request attribute; only the unique-id lookup checks it for null,
// and the reference-id lookup right after does not.
viewCtx=(ViewContext)request.getAttribute("VIEW_CTX");

if(viewCtx!=null)
{
	collapITRelUniqueId=viewCtx.getUniqueId();
}
themeDir = (String)request.getAttribute("THEME_DIR");
uniqueviewRefId = viewCtx.getReferenceId();

// Only the exact strings TRUE and FALSE change the session flag; a missing parameter or any other
// value leaves the earlier session value in place.
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("TRUE")){
session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("FALSE")){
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
 	// Needs an authenticated request, since getUserPrincipal() is dereferenced directly.
 	String userName = request.getUserPrincipal().getName();
	// The css.path system property is JVM-wide: the first request sets it from its THEME_DIR
	// attribute, and every later request reads that same value back instead of its own attribute.
	String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", csspath);
	}

        String submitType = "submit";
        String slaveTitle = "";
        String submitClass = "save_btn";
        String nextClass="next_spl";
        // In slave mode, slaveTitle becomes mouse handlers that show a localized tooltip in red;
        // later it is written onto the Save button when the slave-server flag is set.
        if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
            submitType = "button";
            slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            submitClass = "save_btn_disabled";
            nextClass="nextd_spl";
        }
        // Each of the four JavaScript globals is written exactly once per request as the string
        // 'true' or 'false' (not a boolean), so client scripts must compare against the string.
        if(ClientUtil.isSlave()){
            out.write("\n" +
"<script>\n" +
"var isSlave_JS_VAR = 'true';\n" +
"</script>\n");
        }else{
            out.write("\n" +
"<script>\n" +
"var isSlave_JS_VAR = 'false';\n" +
"</script>\n");
        }
        out.write('\n');
        if(ClientUtil.isSlaveServer()){
            out.write("\n" +
"<script>\n" +
"var isSlaveServer_JS_VAR = 'true';\n" +
"</script>\n");
        }else{
            out.write("\n" +
"<script>\n" +
"var isSlaveServer_JS_VAR = 'false';\n" +
"</script>\n");
        }
        out.write('\n');
        if(ClientUtil.isMSSQLSlave()){
            out.write("\n" +
"<script>\n" +
"var isMSSQLSlave_JS_VAR = 'true';\n" +
"</script>\n");
        }else{
            out.write("\n" +
"<script>\n" +
"var isMSSQLSlave_JS_VAR = 'false';\n" +
"</script>\n");
        }
        out.write('\n');
        if(ClientUtil.isPGSQLSlave()){
            out.write("\n" +
"<script>\n" +
"var isPGSQLSlave_JS_VAR = 'true';\n" +
"</script>\n");
        }else{
            out.write("\n" +
"<script>\n" +
"var isPGSQLSlave_JS_VAR = 'false';\n" +
"</script>\n");
        }
        out.write('\n');
        out.write('\n');
        out.write('\n');
        out.write('\n');
  	userName 		= request.getUserPrincipal().getName();
	// The logged-in user's id is resolved within the MSP organization; it is used later to disable
	// that user's own entry in the account-manager list.
	Long loginUserId 	= MSPUtil.getUserId(userName, MSPUtil.getMSPOrgId());
	// Every field is echoed from the request rather than loaded from storage, so the caller must
	// pass the current organization values as parameters; a missing parameter stays null.
	String orgId 		= request.getParameter("ORGID");
	String orgName 		= request.getParameter("ORGNAME");
	String accMgrId 	= request.getParameter("CONTACTNAME");
	String orgLoginUrl 	= request.getParameter("LOGINURL");
	String dept 		= request.getParameter("DEPT");
	String location 	= request.getParameter("LOCATION");
	String city 		= request.getParameter("CITY");
	String state 		= request.getParameter("STATE");
	String country 		= request.getParameter("COUNTRY");
	String zipCode 		= request.getParameter("ZIPCODE");
		

	// Technician ids come back as Strings; the dropdown loop casts each element to String before
	// parsing it to a Long.
	ArrayList adminIds = PersistenceHandler.getTechnicians(true,true,true);
	
	// ORGID must parse as a long; if it is missing or non-numeric the Long constructor throws
	// NumberFormatException, which the catch block passes to handlePageException before any form
	// markup is written.
	boolean isMSPOrg = OrganizationUtil.isOrganizationMSP(new Long(orgId));
	// When the current thread is in MSP-organization context, a marker attribute is stored in the
	// session.
	if(MSPUtil.isMSPOrgInThread()){
		request.getSession().setAttribute("ORGN_EDIT_JSP_REQ", "ORGN_EDIT_JSP_REQ");
	}

      // Client-side submit runs the form validator first, then rejects the EMPTY placeholder in
      // the account-manager dropdown, and only then posts through AjaxAPI.submit; returning false
      // keeps the browser from doing a normal form submit.
      out.write("\n" +
"<script type=\"text/javascript\">\n" +
"function editOrgSubmit(formElem)\n" +
"{\n" +
"	var isValid = executeFunction('ValidateForm',formElem);\n" +
"	if(isValid)\n" +
"	{		\n" +
"		var sel = document.getElementById(\"CONTACTNAME\");\n" +
"		if(sel!=null&&sel!=undefined)\n" +
"		{\n" +
"			var selVal = sel.options[sel.selectedIndex].value;\n" +
"			if (selVal=='EMPTY') {\n" +
"				alert(I18N.getMsg('js.admin.organizations.Please_Choose_AccountManager'));\n" +
"				return false;\n" +
"			}\n" +
"		}\n" +
"		return AjaxAPI.submit(formElem)\n" +
"	}\n" +
"	return false;\n" +
"}\n" +
"</script>\n" +
"<form name=\"EditOrganization\" action=\"EditOrganization.ve\" target=\"_opener_view_OrganizationListView\" forwardurl=\"OrganizationListView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return editOrgSubmit(this);\">\n");
      // The CSRF cookie value is echoed into the hidden field pmpcp so that the POST carries it
      // along with the form data.
      out.write("\n" +
"\n" +
"<input type='hidden' name='pmpcp' id='pmpcp' value='"); out.print(SecurityUtil.getCSRFCookie(request)); out.write("'/>\n" +
"\n" +
"	<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n" +
"		<tr>\n" +
"			<td colspan=\"3\" class=\"hide\">\n" +
"				<input type=\"hidden\" id=\"ORGNID\" name=\"ORGNID\" value=\"");
      // The hidden fields keep the values as they were received, next to the editable NAME,
      // LOGINURL and CONTACTNAME fields; every echoed value passes through HTML-attribute encoding
      // before it is placed inside quotes.
      out.print(IAMEncoder.encodeHTMLAttribute(orgId));
      out.write("\">\n" +
"				<input type=\"hidden\" name=\"OLDORGNAME\" id=\"OLDORGNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgName));
      out.write("\"/>\n" +
"				<input type=\"hidden\" id=\"OLDLOGINURL\" name=\"OLDLOGINURL\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrl));
      out.write("\"/>				\n" +
"				<input type=\"hidden\" name=\"OLDCONTACTNAME\" id=\"OLDCONTACTNAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(accMgrId));
      out.write("\"/>\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<td colspan=\"3\" height=\"15\"></td></tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Organization"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"NAME\" class=\"txtbox_m\" validatemethod=\"editOrganizationName\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.organizations.Please_Enter_Org_Name"));
      out.write("\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgName));
      out.write("\">				\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.organizations.DisplayName"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"LOGINURL\" maxlength=\"30\" class=\"txtbox_m\" validatemethod=\"validateOrgLoginUrlEdit\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.Please_Enter_ValidDisplayName"));
      out.write("\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrl));
      out.write("\">				\n" +
"			</td>\n" +
"		</tr>\n" +
"		");
// The account-manager row appears only for non-MSP organizations; for an MSP organization no
// CONTACTNAME element exists, and the submit script skips its check because getElementById returns
// null.
if(!isMSPOrg){
      out.write("\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManager"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"			<select id=\"CONTACTNAME\" name=\"CONTACTNAME\" style=\"width:190px; width/*\\**/: 163px\\9;width:163px\\9;\">\n" +
"			");
 Long adminUserId = null; String adminUserName = null; 
	// With more than one technician, real options are listed, and the EMPTY placeholder is added
	// first only when the current account-manager id is not valid. Example: ids ["5","7"],
	// CONTACTNAME "7", login user 5 gives option 7 selected and option 5 disabled.
	if(adminIds.size() > 1){
		if(!MSPUtil.isValid(accMgrId)){
		out.write("\n" +
"					<option selected value='EMPTY'> ");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManagerSelect"));
      out.write(" </option>\n" +
"				");

		}

		for(int i=0;i<adminIds.size();i++){
			// A non-numeric id in the list would throw NumberFormatException here, aborting the
			// page midway through the select element.
			adminUserId=  Long.valueOf((String)adminIds.get(i));
			adminUserName = PMPUtils.getUserAuditName(adminUserId);
			// The match is done on decimal strings, so a CONTACTNAME such as "07" selects nothing
			// even though it parses to 7.
			if(accMgrId != null && accMgrId.equals(adminUserId.toString())){
					out.write("\n" +
"						<option selected ");
	// The logged-in user's own entry is disabled, whether or not it is the selected one, so that
	// user cannot be picked as account manager from this form.
	if (adminUserId.equals(loginUserId)) {
      out.write("disabled=\"disabled\"");
}
      out.write("value='");
      out.print(adminUserId);
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(IAMEncoder.encodeHTMLAttribute(adminUserName));
      out.write(" </option>\n" +
"					");
}else {
      out.write("\n" +
"						<option ");
	if (adminUserId.equals(loginUserId)) {
      out.write("disabled=\"disabled\"");
}
      out.write("value='");
      out.print(adminUserId);
      out.write('\'');
      out.write('>');
      out.write(' ');
      out.print(IAMEncoder.encodeHTMLAttribute(adminUserName));
      out.write(" </option>\n" +
"					");
}
		} 
	}
	else{	
      // With zero technicians, or only one, the select holds just the EMPTY placeholder, so the
      // submit script always stops with the choose-account-manager alert.
      out.write("\n" +
"					<option selected value='EMPTY'> ");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.AccountManagerSelect"));
      out.write(" </option>\n" +
"			");

	}

      out.write("\n" +
"			</select>\n" +
"			</td>\n" +
"		</tr>\n" +
"		");
} 
      // The remaining rows are plain text inputs with no validatemethod, so the form validator
      // leaves them unchecked; each is prefilled from its request parameter.
      out.write("\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"DEPT\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(dept));
      out.write("\">\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"LOCATION\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(location));
      out.write("\">\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.City"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"CITY\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(city));
      out.write("\">\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.State_Province"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"STATE\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(state));
      out.write("\">\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.organizations.CreateOrganization.Country"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"COUNTRY\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(country));
      out.write("\">\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<th align=left class=\"textrow_r\" height=\"25\" width=\"35%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Country_Code"));
      out.write(" </th>\n" +
"			<td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n" +
"			<td valign=\"middle\" width=\"*\">\n" +
"				<input type=\"text\" name=\"ZIPCODE\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(zipCode));
      out.write("\">\n" +
"			</td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<td height=\"10\" colspan=\"3\"> </td>\n" +
"		</tr>\n" +
"		<tr>\n" +
"			<td ALIGN=\"center\" height=\"45\" colspan=\"3\" style=\"padding-top:10px;\" class=\"textrow_m\">\n" +
"				<button  ");
// On a slave server the Save button becomes a plain button that carries the tooltip handlers, so
// pressing it does not submit the form; otherwise it is a submit button that triggers the onsubmit
// script.
if (!ClientUtil.isSlaveServer) {
      out.write("type=\"submit\"");
} else {
      out.write("type=\"button\" ");
      out.print( slaveTitle);
}
      out.write(" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;&nbsp;\n" +
"				<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n" +
"			</td>\n" +
"		</tr>\n" +
"	</table>\n" +
"</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed on purpose; for other errors, output that is already
      // committed is flushed and uncommitted output is discarded, so the error page starts from a
      // clean buffer.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early error paths, and hands the page context back to
      // the factory for reuse.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
