/*
 * Renders an HTML dialog that edits three stored settings (a username pattern, a name case and a
 * domain case) for the USERID values passed in the request, and posts them to
 * TwoFactorUserEdit.ve. _jspService rejects unsupported HTTP methods, opens a PageContext, reads
 * request attributes and configuration, writes client-side flags and preview functions, and then
 * writes the form with each control preselected from the stored values. Browser scripts keep a
 * read-only preview box in sync as the selects and text field change. Two pieces of state reach
 * beyond one request: the PERSONALIZE session attribute and the JVM-wide css.path system property.
 * Any Throwable other than SkipPageException is passed to the page context's exception handling,
 * and the context is released in a finally block.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * One instance serves every request through _jspService; its only instance fields are set once in
 * _jspInit, so all per-request data stays in locals.
 */
public final class TwoFactorUserEdit_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

    /**
     * The same factory creates and releases the per-request PageContext, and _jspInit uses it to
     * reach the application's EL context.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory =
            javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Maps the path of each included fragment to a Long that the JSP runtime reads through
     * getDependants when it checks whether this page is stale.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    private static final java.util.Set<java.lang.String> _jspx_imports_packages;

    private static final java.util.Set<java.lang.String> _jspx_imports_classes;

    static {
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
        _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
        // These package and class sets are what getPackageImports and getClassImports return, and
        // the runtime uses them to resolve names in expressions.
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
        _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    }

    /**
     * Both are set once per servlet instance in _jspInit, before any request is served.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Returns the static map itself rather than a copy, so every caller sees the same instance.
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
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
    }

    /**
     * Escapes the five characters that could end or break out of a quoted attribute value, so the
     * result works in both single- and double-quoted attributes. A null input becomes the text
     * "null". Example: a"b&c becomes a&quot;b&amp;c.
     */
    private static String escapeHtmlAttribute(String value) {
        String text = String.valueOf(value);
        // The initial capacity equals the input length, and the builder grows when entities
        // lengthen the text.
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each listed character expands to its entity and every other character passes through
            // unchanged, so O'Brien becomes O&#39;Brien.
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

    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        final java.lang.String _jspx_method = request.getMethod();
        // Only GET, POST and HEAD are accepted, and any method is also allowed when the request
        // arrives as an error dispatch; anything else gets a 405 response and no page output.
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
            // This asks for a session, an 8192-byte buffer and autoflush, with no error page.
            // Because the context holds the writer, every write below depends on this call having
            // succeeded.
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

	// The request must carry a VIEW_CTX attribute; if it is missing, the getUniqueId call throws
	// and the catch block handles the failure.
	ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String viewName = vc.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String refId = vc.getReferenceId();

	// Only the exact values TRUE and FALSE change the session flag. A missing parameter, or one
	// with any other text, leaves the earlier session value as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE", "FALSE");
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request has to be authenticated, because a null principal makes this line throw after the
// header output has already been written.
String uName = request.getUserPrincipal().getName();

// When css.path is unset, the THEME_DIR attribute of this request becomes the default and is
// stored JVM-wide. Later requests then reuse that first value even if their own THEME_DIR is
// different. A missing THEME_DIR is stored as the text "null".
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null)
	System.setProperty("css.path",csspath);

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

// A slave or MSSQL-slave node switches these four locals to disabled-looking values and adds a
// tooltip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each of the four blocks defines a global browser variable as the string 'true' or 'false', not
// as a boolean, so client code has to compare it against those strings.
if (ClientUtil.isSlave()) {
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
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
out.write('\n');

// Every USERID value gathered here is echoed back below as a hidden field, which lets the save
// request name the same users.
String[] userId = AuthorizationUtil.getParameterValues(request,"USERID");
// If both methods report enabled, the RSA check comes first in each label choice below.
boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
boolean isRADIUSChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
// These stored settings decide which option of each select starts out selected.
String pattern = PMPUtils.getConfiguration("2FACTOR_USERNAME_PATTERN");
String nameCase = PMPUtils.getConfiguration("2FACTOR_NAME_CASE");
String domCase = PMPUtils.getConfiguration("2FACTOR_DOMAIN_CASE");

// When User Defined Pattern is chosen, submitTFUserEdit stops the submit and shows a message if
// the pattern text is empty; otherwise AjaxAPI.submit handles the form. updateInputPreview shows
// or hides the own-pattern row to match the selection.
out.write("\n<script>\nfunction submitTFUserEdit(formElem) {\n\tvar sel = document.getElementById(\"name_pattern\");\n\tvar selValue = sel.options[sel.selectedIndex].value;\n\tif (selValue == \"own_pattern\") {\n\t\tvar ownPat = document.getElementById(\"ownpattern\").value;\n\t\tif(ownPat==\"\") {\n\t\t\tshowCustomMessage(I18N.getMsg(\"jsp.admin.users.TwoFactorUserEdit.Pattern_should_not_be_empty\"),document.getElementById(\"ownpattern\"));\n\t\t\treturn false;\n\t\t}\n\t}\n\treturn AjaxAPI.submit(formElem);\n}\n\nfunction updateInputPreview() {\n\tvar sel = document.getElementById(\"name_pattern\");\n\tvar selValue = sel.options[sel.selectedIndex].value;\n\tvar domSel = document.getElementById(\"domain_case\");\n\tvar domSelValue = domSel.options[domSel.selectedIndex].value;\n\tvar namSel = document.getElementById(\"name_case\");\n\tvar namSelValue = namSel.options[namSel.selectedIndex].value;\n\tif(selValue == \"own_pattern\") {\n\t\tselValue = document.getElementById(\"ownpattern\").value;\n\t\tdocument.getElementById(\"ownpattern_tr\").className = \"\";\n\t} else {\n\t\tdocument.getElementById(\"ownpattern_tr\").className = \"hide\";\n");
// JavaScript string replace changes only the first occurrence. For example, a pattern of
// %USER_NAME%@%DOMAIN_NAME% with the name set to uppercase and the domain to lowercase previews as
// ADMINISTRATOR@exampledomain.
out.write("\t}\n\tif(namSelValue==\"uppercase\") {\n\t\tselValue = selValue.replace('%USER_NAME%','ADMINISTRATOR');\n\t} else if(namSelValue==\"lowercase\") { //NO I18N\n\t\tselValue = selValue.replace('%USER_NAME%','administrator');\n\t} else {\n\t\tselValue = selValue.replace('%USER_NAME%','Administrator');\n\t}\n\tif(domSelValue==\"uppercase\") {\n\t\tselValue = selValue.replace('%DOMAIN_NAME%','EXAMPLEDOMAIN');\n\t} else if(domSelValue==\"lowercase\") { //NO I18N\n\t\tselValue = selValue.replace('%DOMAIN_NAME%','exampledomain');\n\t} else {\n\t\tselValue = selValue.replace('%DOMAIN_NAME%','ExampleDomain');\n\t}\n\tdocument.getElementById(\"preview_box\").value = selValue;\n}\n\nfunction updateOwnPatternPreview() {\n\tvar ownValue = document.getElementById(\"ownpattern\").value;\n\tif(ownValue.indexOf(\"%USER_NAME%\") > -1 || ownValue.indexOf(\"%DOMAIN_NAME%\") > -1) {\n\t\tvar domSel = document.getElementById(\"domain_case\");\n\t\tvar domSelValue = domSel.options[domSel.selectedIndex].value;\n\t\tvar namSel = document.getElementById(\"name_case\");\n\t\tvar namSelValue = namSel.options[namSel.selectedIndex].value;\n");
// A user-defined pattern is substituted only when it contains at least one placeholder, and
// replaceAll builds a global RegExp so every occurrence changes. Any other typed text is copied
// into the preview unchanged.
out.write("\t\tif(namSelValue==\"uppercase\") {\n\t\t\townValue = replaceAll(ownValue, '%USER_NAME%','ADMINISTRATOR');//NO I18N\n\t\t} else if(namSelValue==\"lowercase\") { //NO I18N\n\t\t\townValue = replaceAll(ownValue, '%USER_NAME%','administrator');//NO I18N\n\t\t} else {\n\t\t\townValue = replaceAll(ownValue, '%USER_NAME%','Administrator');//NO I18N\n\t\t}\n\t\tif(domSelValue==\"uppercase\") {\n\t\t\townValue = replaceAll(ownValue, '%DOMAIN_NAME%','EXAMPLEDOMAIN');//NO I18N\n\t\t} else if(domSelValue==\"lowercase\") { //NO I18N\n\t\t\townValue = replaceAll(ownValue, '%DOMAIN_NAME%','exampledomain');//NO I18N\n\t\t} else {\n\t\t\townValue = replaceAll(ownValue, '%DOMAIN_NAME%','ExampleDomain');//NO I18N\n\t\t}\n\t}\n\tdocument.getElementById(\"preview_box\").value = ownValue;\n}\n\nfunction replaceAll(str, find, replace) {\n\treturn str.replace(new RegExp(find, 'g'), replace);\n}\n\nfunction onTwoFacEditLoad() {\n\tvar sel = document.getElementById(\"name_pattern\");\n\tvar selValue = sel.options[sel.selectedIndex].value;\n\tif(selValue==(\"own_pattern\")) {\n\t\tdocument.getElementById(\"ownpattern_tr\").className = \"\";\n");
// On load, a predefined pattern empties the own-pattern field, while a user-defined one shows its
// row and fills in the preview.
out.write("\t\tupdateOwnPatternPreview();\n\t} else {\n\t\tdocument.getElementById(\"ownpattern\").value = \"\";\n\t}\n}\nonTwoFacEditLoad();\n</script>\n\n<form name=\"TwoFactorUserEdit\" action=\"TwoFactorUserEdit.ve\" target=\"_opener_view_UserTabView\" forwardurl=\"UserTabView.cc\"  method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return submitTFUserEdit(this);\">\n");
// The hidden pmpcp field carries the CSRF value taken from the request, so it travels with the
// POST.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print( SecurityUtil.getCSRFCookie(request) );
out.write("'/>\n\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n\t");

	// The hidden inputs get the ids usrId0, usrId1 and so on, one for each value. Their values are
	// escaped because they come straight from request parameters.
	int userLen = userId.length;
	for(int i=0;i<userLen;i++)
	{

out.write("\n\t<input type=\"hidden\" NAME=\"USERID\" id=\"usrId");
out.print(i);
out.write("\" value=\"");
out.print(escapeHtmlAttribute(userId[i]));
out.write("\">\n\t");

	}

out.write("\n\t<tr><td colspan = \"3\" height=\"5\"></td></tr>\n\t<tr>\n\t\t");
// If neither method is enabled, no label cell is written, and this row has two cells instead of
// three.
if(isRSAAuthChecked){ 
out.write("\n\t\t<td width=\"40%\" align=\"right\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.RSA_SecurID_User_Name_Pattern"));
out.write("</td>\n\t\t");
}else if(isRADIUSChecked){ 
out.write("\n\t\t<td width=\"40%\" align=\"right\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.RADIUS_User_Name_Pattern"));
out.write("</td>\n\t\t");
} 
// At run time the Java literal holds a single backslash, so both the option value and the
// comparison below are %DOMAIN_NAME%\%USER_NAME%.
out.write("\n\t\t<td width=\"5%\" align=\"center\">:</td>\n\t\t<td valign=\"middle\" height=\"30\" align=\"left\">\n\t\t\t<select id=\"name_pattern\" class=\"txtbox\" name=\"name_pattern\" onchange=\"updateInputPreview()\" style=\"width:197px\">\n\t\t\t\t<option value=\"%DOMAIN_NAME%\\%USER_NAME%\" ");
if(pattern.equals("%DOMAIN_NAME%\\%USER_NAME%")) {
out.write("selected");
}
out.write(">DOMAIN_NAME\\USER_NAME</option> ");
out.write("\n\t\t\t\t<option value=\"%USER_NAME%@%DOMAIN_NAME%\" ");
if(pattern.equals("%USER_NAME%@%DOMAIN_NAME%")) {
out.write("selected");
}
out.write(">USER_NAME@DOMAIN_NAME</option> ");
out.write("\n\t\t\t\t<option value=\"%USER_NAME%\" ");
if(pattern.equals("%USER_NAME%")) {
out.write("selected");
}
out.write(">USER_NAME</option> ");
out.write("\n\t\t\t\t<option value=\"own_pattern\" ");
// A stored pattern that matches none of the three predefined ones selects User Defined Pattern.
// For example, %USER_NAME%@corp selects that option and is placed in the text field.
if(!pattern.equals("%DOMAIN_NAME%\\%USER_NAME%") && !pattern.equals("%USER_NAME%@%DOMAIN_NAME%") && !pattern.equals("%USER_NAME%")) {
out.write("selected");
}
out.write(">User Defined Pattern</option> ");
out.write("\n\t\t\t</select>\n\t\t</td>\n\t</tr>\n\t<tr id=\"ownpattern_tr\" class=\"hide\">\n\t\t<td align=\"right\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.Own_Pattern"));
out.write("</td>\n\t\t<td align=\"center\">:</td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\"><input type=\"text\" id=\"ownpattern\" class=\"txtbox_m\" name=\"ownpattern\" onkeyup=\"updateOwnPatternPreview()\" value=\"");
// The field is always prefilled with the stored pattern, even a predefined one; the load script
// clears it in that case.
out.print(escapeHtmlAttribute(pattern));
out.write("\" style=\"width:194px\"></td>\n  \t</tr>\n\t<tr>\n\t\t<td align=\"right\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.User_name_case"));
out.write("</td>\n\t\t<td align=\"center\">:</td>\n\t\t<td valign=\"middle\" height=\"30\" align=\"left\">\n\t\t\t<select id=\"name_case\" class=\"txtbox\" name=\"name_case\" onchange=\"updateInputPreview()\" style=\"width:197px\">\n\t\t\t\t<option value=\"originalcase\" ");
// Exactly one option is marked only when the stored value is one of the three case names;
// otherwise none is marked, and the browser's default selection applies.
if(nameCase.equals("originalcase")) {
out.write("selected");
}
out.write('>');
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.original_case"));
out.write("</option>\n\t\t\t\t<option value=\"uppercase\" ");
if(nameCase.equals("uppercase")) {
out.write("selected");
}
out.write('>');
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.upper_case"));
out.write("</option>\n\t\t\t\t<option value=\"lowercase\" ");
if(nameCase.equals("lowercase")) {
out.write("selected");
}
out.write('>');
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.lower_case"));
out.write("</option>\n\t\t\t</select>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td align=\"right\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.Domain_name_case"));
out.write("</td>\n\t\t<td align=\"center\">:</td>\n\t\t<td valign=\"middle\" height=\"30\" align=\"left\">\n\t\t\t<select id=\"domain_case\" class=\"txtbox\" name=\"domain_case\" onchange=\"updateInputPreview()\" style=\"width:197px\">\n\t\t\t\t<option value=\"originalcase\" ");
// Here the constant is compared with the setting, so a null domain case just leaves every option
// unmarked.
if("originalcase".equals(domCase)) {
out.write("selected");
}
out.write('>');
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.original_case"));
out.write("</option>\n\t\t\t\t<option value=\"uppercase\" ");
if("uppercase".equals(domCase)) {
out.write("selected");
}
out.write('>');
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.upper_case"));
out.write("</option>\n\t\t\t\t<option value=\"lowercase\" ");
if("lowercase".equals(domCase)) {
out.write("selected");
}
out.write('>');
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.lower_case"));
out.write("</option>\n\t\t\t</select>\n\t\t</td>\n\t</tr>\n  \t<tr>\n\t\t<td align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.Apply_for"));
// Selected users is the default choice; the other radio sends the value all under the same
// apply_for name.
out.write("</td>\n\t\t<td align=\"center\" valign=\"middle\">:</td>\n\t\t<td valign=\"middle\" nowrap height=\"30\" align=\"left\">\n\t\t\t<input type=\"radio\" name=\"apply_for\" id=\"selected_users\" checked value=\"selected\"><label for=\"selected_users\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.Selected_users"));
out.write("</label>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td align=\"right\" valign=\"middle\"></td>\n\t\t<td align=\"center\" valign=\"middle\"></td>\n\t\t<td valign=\"middle\" nowrap height=\"25\" align=\"left\">\n\t\t\t<input type=\"radio\" name=\"apply_for\" id=\"all_users\" value=\"all\"><label id=\"all_users_label\" for=\"all_users\">");
out.print(I18N.getMsg("jsp.admin.MessageBoard.All_Users"));
out.write("</label>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t");
if(isRSAAuthChecked){ 
out.write("\n\t\t<td align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.RSA_SecurID_User_Name_Sample"));
out.write("</td>\n\t\t");
}else if(isRADIUSChecked){ 
out.write("\n\t\t<td align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.RADIUS_User_Name_Sample"));
out.write("</td>\n\t\t");
} 
// This box is disabled, and browsers do not submit disabled fields, so the preview is display
// only. Its starting value matches the first predefined pattern in original case.
out.write("\n\t\t<td align=\"center\" valign=\"middle\"></td>\n\t\t<td valign=\"middle\" nowrap height=\"30\" align=\"left\">\n\t\t\t<input type=\"text\" id=\"preview_box\" name=\"preview_box\" class=\"txtbox_disabled\" disabled onkeyup=\"updateOwnPatternPreview()\" style=\"width:194px\" value=\"ExampleDomain\\Administrator\">\n\t\t</td>\n\t</tr>\n\t<tr valign=\"top\">\n\t\t<td height=\"30\" colspan=\"3\" align=\"center\" style=\"padding-top:6px\">\n\t\t\t<button  type=\"submit\" id=\"own_id_btn\" ");
// Demo mode gives the save button a tooltip that shows demoMessage and a disabled-looking class,
// while its type stays submit.
if(ClientUtil.isDemo ) {
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
} else {
out.write("class=\"uni_button\"");
}
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
// The icon path joins the context path, the css.path value chosen above, and
// /images/information.gif.
out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n  \t<tr>\n    \t<td height=\"20\" colspan=\"3\" align=\"justify\"><div class=\"ynotes\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/information.gif\" style=\"margin-right:5px;\">");
out.print(I18N.getMsg("jsp.admin.users.TwoFactorUserEdit.Note"));
out.write("</div></td>\n  \t</tr>\n</table>\n</form>\n");
} catch (java.lang.Throwable t) {
// A SkipPageException ends the page without error handling. For any other Throwable, buffered
// output is flushed if the response is already committed and cleared if not, and the page context
// then handles the error; it is wrapped in a ServletException only when no context was ever
// created.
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
// The release runs on success and on failure alike, and it is given a null context when
// getPageContext itself failed.
_jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
