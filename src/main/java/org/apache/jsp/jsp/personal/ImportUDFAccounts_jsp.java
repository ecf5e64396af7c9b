/*
 * Renders a two-step page for importing personal accounts into a chosen category. Step one, the
 * default, shows a multipart form for picking a category, a delimiter and a file, and posts it to
 * ImportUDFAccounts.do. Step two runs when the GOTO_STEP request attribute holds anything other
 * than "one". It reads the parsed file, its first row and its counts from request attributes, then
 * renders one select per target column that maps that column to a file column index. Between
 * requests, state lives in the session: the parsed rows go under IMP_FILE_ARRAY and the offered
 * column keys under COL_NAMES. Both steps end with the same client validation scripts and help
 * panel.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet: the container calls _jspInit once, then _jspService for each request, so the two
 * instance fields are ready before any request is served.
 */
public final class ImportUDFAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the per-request PageContext in _jspService and takes it back in
   * the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp and is returned by getDependants, so the
   * container can tell when an included fragment is newer than this page.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 4 matches the four included fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/personal/StatusMsgPersonal.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package imports exposed through getPackageImports for the container's use when resolving
    // unqualified class names on this page.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("java.util.concurrent");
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
    // Single-class imports exposed through getClassImports, alongside the package set above.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Set in _jspInit from the application's JSP context; stays null until the container has
   * initialised this instance.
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
   * Must run before _jspService; it pulls the expression factory and instance manager out of the
   * servlet config bound to this instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-special characters with entities and copies everything else unchanged,
   * so the result can sit in element text or in a quoted attribute. A null value goes through
   * String.valueOf and prints as "null". For example, a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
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

  private static String escapeJsString(String value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      if ((c < 128 && Character.isLetterOrDigit(c)) || "_=&.-, ".indexOf(c) >= 0) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Handles each request. It writes the shared header scripts and status box, then exactly one of
   * the two step forms, then the validation scripts and help panel. Any throwable goes to the
   * catch block at the end.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method when the request is an error dispatch.
    // Everything else gets a 405 and nothing is rendered.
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
      // Asks for a session (true), an 8192-char buffer and autoflush. Because output is buffered,
      // the catch block can discard a partly rendered page as long as the response is not yet
      // committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

 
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
 // The caller must put a ViewContext under VIEW_CTX. When it is absent, the next line throws and
 // the error goes to the catch block.
 ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX"); 
String cId=vc.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String CSRFParametersString= vc.getReferenceId();
// A PERSONALIZE parameter of exactly TRUE or FALSE is copied into the session. Any other value, or
// none, leaves the session value as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
session.setAttribute("PERSONALIZE","FALSE");
}
out.write('\n');

out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 String user = request.getUserPrincipal().getName();
// Takes the css.path system property when set, otherwise the THEME_DIR attribute. The "" +
// concatenation turns a null attribute into the text "null". All image URLs below are built from
// this prefix.
String csspath  = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));

// The first request that finds no css.path stores its value JVM-wide. Every later request then
// reuses that value whatever its own THEME_DIR is.
if (System.getProperty("css.path") == null) {
	System.setProperty("css.path", csspath);
}

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// On either kind of slave, slaveTitle becomes a tooltip warning, and it is attached to the
// plain-button variants of the Next and Import buttons below.
if(ClientUtil.isSlave() ||ClientUtil.isMSSQLSlave){
 	submitType = "button";
 	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
 	submitClass = "save_btn_disabled";
 	nextClass = "nextd_spl";
}
// These flags reach the browser as the strings 'true' or 'false', not as booleans, so client code
// has to compare them as strings.
if(ClientUtil.isSlave())
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

if(ClientUtil.isSlaveServer())
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

if(ClientUtil.isMSSQLSlave())
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

if(ClientUtil.isPGSQLSlave())
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write("\n\n");
// The status box is written at most once per request. STATUS_DIV_ADDED is set at the end of this
// block, so other includes in the same request do not add a second mc_msg div.
if(request.getAttribute("STATUS_DIV_ADDED")==null)
{ 
out.write("\n<div id='mc_msg' class=\"hide\">\n<div class=\"message_div\" style=\"top:5px;\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"16\">\n<tr>\n<td align=\"right\" height=\"16\" style=\"border-top: 1px solid #e5ad01;border-bottom: 1px solid #e5ad01;border-left: 1px solid #e5ad01; background:#ffd554;\"><input type=\"button\" class=\"msgTypeBtn\"></td>\n<td  height=\"16\"><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td>\n<td align=\"left\"  height=\"16\" valign=\"middle\" style=\"padding:0px 5px 0px 5px; background:#ffd554;border-top: 1px solid #e5ad01;border-bottom: 1px solid #e5ad01;border-right: 1px solid #e5ad01;\"><input type=\"button\" class=\"closeMsg\" onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td>\n</tr>\n</table>\n</div>\n</div> ");
 if(request.getAttribute("STATUS_MESSAGE")!=null)
{
out.write("\n<script  ");
// Non-Ajax pages defer the script until parsing ends, so StatusMsgAPI is defined when it runs.
// Ajax responses run it straight away.
out.print(WebViewAPI.isAjaxRequest(request) ?"":"defer=\"defer\"");
out.write(' ');
out.write('>');
  // Defaults to true. The value is printed as a bare JS expression, not as a quoted string.
  String fadeout=(String)request.getAttribute("fadeout");
	if(fadeout==null)
	{
		fadeout="true";
	}
out.write("\nvar fadeout = ");
out.print(fadeout);
out.write(";\n");
// Ajax requests show the message directly. Full page loads first call alert, then show it in the
// box after 500 ms.
if(WebViewAPI.isAjaxRequest(request))
	{
out.write("\nStatusMsgAPI.showMsg('");
// The message is JS-encoded because it is placed inside a single-quoted literal.
out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
out.write("\',");
out.print(request.getAttribute("RESPONSE_STATUS"));
out.write(", fadeout); \n");
}
else
{
out.write("\nvar status_message = \"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
out.write("\";\nvar resp_status = ");
out.print(request.getAttribute("RESPONSE_STATUS"));
out.write(";\nalert(status_message);\nsetTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");
}
out.write("</script>\n");
}
request.setAttribute("STATUS_DIV_ADDED","DONE");
}
out.write('\n');
out.write('\n');
out.write("\n<script>\n\tjQuery(document).ready(function() { \n\t\tdocument.title=I18N.getMsg(\"js.personaltab.Import_Personal\");\n\t});\n</script>\n");
 // Any GOTO_STEP value other than "one" selects the mapping step, so the else branch below covers
 // every other value.
 String step = "one";
 if( request.getAttribute("GOTO_STEP") != null )
	step = (String)request.getAttribute("GOTO_STEP");
 String stepInst = "";

 // Owner id used to list this user's personal categories in step one and to resolve the category
 // name in step two.
 long userId=PersistenceHandler.getUserId(request);
File f = new File(".");
String path = f.getCanonicalPath();
File f1 = new File(path); 
f1.getParent();

	Set<java.util.Map.Entry<Long, String>> st = null;
  	Iterator<java.util.Map.Entry<Long, String>> itr = null;
  	LinkedHashMap lm = null;
  	ArrayList firstRowDetail = new ArrayList();
	int it = 0;
	Integer rowCount = null;
	Integer colCount = null;
	int firstRowSize = 0;
	Integer cc = null;
	Integer rw = null;
	String categoryId="";
	long categoryIdNo=0;
	ArrayList<String> columnsToDisplay = new ArrayList<String>();
    String categoryBaseTable=null;
    String categoryAttributeTable=null;
    String categoryName=null;
    String forwardviewName =null;
    ConcurrentHashMap<String,String> predefinedColumnsToDisplayWithI18N = new ConcurrentHashMap<String,String>();
    ConcurrentHashMap<String,String> userdefinedColumnsToDisplayWithI18N = new ConcurrentHashMap<String,String>();

out.write("\n<style>\n.importudfacc_help_text\n{\n    font: bold 14px Arial, Helvetica, sans-serif;\n    color: #06C;\n    padding-left: 4px;\n}\n</style>\n<div style=\"padding:30px 20px\">\n<TABLE width=\"100%\">\n<TR><TD valign=\"top\">\n");
// Step one: choose the category, the delimiter and the file.
if( step.equals("one") ) {
// The CategoryId parameter takes priority over the attribute of the same name. A missing or
// non-numeric id becomes 0, because parseLong(null) also throws NumberFormatException. So 0 means
// no preselected category.
categoryId=request.getParameter("CategoryId");
		if(categoryId==null)
		{
			Object categoryIdTemp=request.getAttribute("CategoryId");
			if(categoryIdTemp!=null)
				categoryId=(String)categoryIdTemp;
		}
		try{
			categoryIdNo=Long.parseLong(categoryId);
		}catch(NumberFormatException nfe){
			categoryIdNo=0;
		}
 stepInst = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_1_of_2"); 
 // Entries map category id to name. They are walked once to build the options and to find the
 // preselected name.
 st = PMPUtils.getPersonalCategories(userId).entrySet();
 itr = st.iterator();

	String selectedCategoryName=null;

// Multipart encoding is needed so the file input's content is sent. The hidden importStep carries
// "one" back to the action.
out.write("\n\n<div id=\"one\">\n<form name=\"ImportUDFAccountsForm\" id=\"ImportUDFAccountsForm\" method=\"POST\" action=\"ImportUDFAccounts.do\" enctype=\"multipart/form-data\" alerttype=\"Custom\">\n<input type=\"hidden\" id=\"imp_step\" name=\"importStep\" value=\"");
out.print(step);
out.write("\"/>\n");
// The pmpcp hidden field sends the CSRF cookie value along with the post.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n<TABLE cellSpacing=0 cellPadding=0 width=\"100%\" id=\"importstep1\" align=\"middle\" border=0 class=\"show\" style=\"margin-top:10px\">\n  <TBODY>\n    <tr>\n    <td class=\"help_tleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td nowrap class=\"help_tmid\">\n    \t<span class=\"help_text\">");
out.print(stepInst);
out.write("</span>&nbsp; \n\t</td>\n\t<td class=\"help_tmid\"></td>\n\t<td class=\"help_tmid\"></td>\n    <td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <TR>\n  <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  <td colspan=\"3\"></td>\n  <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </TR>\n      <TR id=\"selectBoxTr\" name=\"selectBoxTr\" align=\"left\" valign=\"middle\" ");
// When a category is preset, the chooser row is hidden and the label row further down is shown
// instead. The inverse test at that row ensures exactly one of the two is visible.
if(categoryIdNo>0){
out.write(" class=\"hide\" ");
}
out.write(' ');
out.write('>');
out.write("\n      <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n            <TD width=\"17%\" height=\"25\" class=textrow_r nowrap><strong>");
out.print(I18N.getMsg("jsp.personal.ImportUDFAccounts.Choose_Category"));
out.write(" </strong></TD>\n\t    <TD class=\"textrow_r\"  height=\"25\"><strong> &nbsp; : &nbsp; </strong></TD>\n\t    <TD width=\"75%\" height=\"35\">\n\t    <select name='category_selection' id='category_selection' onChange=\"changeSelectedCategory()\" >\n\t    ");
while(itr.hasNext())
		{ 
		java.util.Map.Entry<Long, String> en = itr.next();
out.write("<option value='");
out.print(en.getKey());
out.write('\'');
out.write('>');
out.print(escapeHtml(en.getValue()));
out.write("</option>");
// The Long key is unboxed, so this is a numeric comparison. If no key matches,
// selectedCategoryName stays null and the label prints "null".
if(en.getKey()==categoryIdNo){
			selectedCategoryName = en.getValue();
		}
}

// The browser always selects the first option. The hidden categorySelected field holds the id that
// is actually submitted, and changeSelectedCategory keeps it in step with the select.
out.write("\n\t    </select>\n\t    <script>document.getElementById('category_selection').options[0].selected=\"true\";</script>\n\t    <input type=\"hidden\" name=\"categorySelected\" id=\"categorySelected\" value=\"");
out.print(categoryIdNo);
out.write("\" />\n\t    ");
// With no preset id, the hidden field starts as the first option's value, matching the forced
// selection. With a preset id it keeps that id, and the hidden select is ignored.
if(categoryIdNo<1){
out.write("\n\t    <script>document.getElementById('categorySelected').value=document.getElementById('category_selection').options[0].value;</script>\n\t    ");
}
out.write("\n\t    </TD>\n\t    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </TR>\n    <TR id=\"selectedLabelTr\" name=\"selectedLabelTr\" align=\"left\" valign=\"middle\" ");
if(categoryIdNo<1){
out.write(" class=\"hide\" ");
}
out.write(' ');
out.write('>');
out.write("\n      <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n            <TD width=\"27%\" height=\"25\" class=textrow_r nowrap><strong>");
out.print(I18N.getMsg("jsp.resources.ImportUDFAccount.Selected_Category"));
out.write(" </strong></TD>\n\t    <TD width=\"4%\" height=\"25\" align=\"center\"><strong>:</strong></TD>\n\t    <TD width=\"69%\" height=\"35\">\n\t    <strong>");
out.print(escapeHtml(selectedCategoryName));
out.write("</strong>\n\t    </TD>\n\t    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </TR>\n    <TR align=\"left\" valign=\"middle\" >");
out.write("\n      <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n            <TD width=\"27%\" height=\"25\" class=textrow_r nowrap><strong>");
out.print(I18N.getMsg("java.CustomImportUDFAction.File_format"));
// Comma-separated is checked by default, so tabSeparated is posted as false unless the user
// switches it.
out.write(" </strong></TD>\n\t    <TD width=\"4%\" height=\"25\" align=\"center\"><strong>:</strong></TD>\n\t    <TD width=\"69%\" height=\"35\">\n\t    <input type=\"radio\" name=\"tabSeparated\" id=\"commaSeparated\" value=\"false\" checked><label for=\"commaSeparated\">");
out.print(I18N.getMsg("java.CustomImportUDFAction.Comma_separated"));
out.write("</label><input type=\"radio\" name=\"tabSeparated\" id=\"tabSeparated\" value=\"true\"><label for=\"tabSeparated\">");
out.print(I18N.getMsg("java.CustomImportUDFAction.Tab_separated"));
out.write("</label>\n\t    </TD>\n\t    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </TR>\n      <TR align=\"left\" valign=\"middle\" >\n      <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n            <TD width=\"17%\" height=\"25\" class=textrow_r nowrap><strong>");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangeCertificate.Import_File"));
// The validatemethod and errormsg attributes are read by the client ValidateFunction called in
// validate().
out.write(" </strong></TD>\n\t    <TD width=\"4%\" height=\"25\" align=\"center\"><strong>:</strong></TD>\n\t    <TD width=\"69%\" height=\"35\">\n\t    <input type=\"file\" validatemethod=\"importFile\" id=\"IMPORT_FILE\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Please_enter_a_valid_file"));
out.write("\" name=\"IMPORT_UDFACCOUNTS\" size=\"45\" value=\"\" class=\"txtbox\">\n\t    </TD>\n\t    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </TR>\n    <TR align=\"left\" valign=\"middle\" height=\"50px\">\n    <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <TD colspan=\"2\" />\n    <TD height=\"35\" align=\"left\">\n<button type=\"button\" class=\"sec_button_disabled\"><span><em>");
out.print(I18N.getMsg("Back"));
out.write("</em></span></button>\n<button   ");
// Demo mode turns Next into a disabled button with a tooltip. Otherwise a non-slave gets a submit
// button that calls validate(), and a slave gets a plain button carrying the slave tooltip.
if(ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
}else{
out.write(' ');
 if(!ClientUtil.isSlave()){
out.write("type=\"submit\" onClick=\"return validate();\" class=\"uni_button\"");
}else{
out.write("type=\"button\" ");
out.print(slaveTitle);
out.write(" id=\"next_2\" class=\"uni_button\"");
}
}
out.write("><span><em>");
out.print(I18N.getMsg("Next"));
out.write("</em></span></button>\n<button type=\"button\" onClick=\"window.close();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</TD>\n<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </TR>\n    <TR>\n  <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  <td colspan=\"3\"></td>\n  <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </TR>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n  </TBODY>\n</TABLE>\n</form>\n</div>\n\t");
	} else {
 // Step two: map the file's columns onto the category's columns.
 stepInst = I18N.getMsg("jsp.admin.users.ImportUserCSV.Step_2_of_2"); 

 // COLUMN_COUNT and ROW_COUNT must be numeric strings, or parseInt throws. Both are echoed back in
 // hidden fields of the mapping form.
 cc = Integer.parseInt((String) request.getAttribute("COLUMN_COUNT"));
 rw = Integer.parseInt((String) request.getAttribute("ROW_COUNT"));
 // The parsed file is kept in the session as IMP_FILE_ARRAY. The mapping form posts only counts,
 // the category id and column choices, so the rows travel through the session, not the form.
 lm = (LinkedHashMap) request.getAttribute( "IMP_FILE" ); 
 // Cells of the file's first row; each one becomes an option in every column select.
 firstRowDetail = (ArrayList)request.getAttribute("FIRST_ROW");
 firstRowSize = firstRowDetail.size();
 session.setAttribute("IMP_FILE_ARRAY", lm);
 // Read from Category_Id, not CategoryId as in step one. The fallback to 0 below does not cover
 // the unguarded parse at the getUDFCategoryName call, which throws on a non-numeric id.
 categoryId=(String)request.getAttribute("Category_Id");
		try{
			categoryIdNo=Long.parseLong(categoryId);
		}catch(NumberFormatException nfe){
			categoryIdNo=0;
		}
	categoryName = UserDefinedFields.getUDFCategoryName(Long.parseLong(categoryId), userId);
	// Default categories take their tables from defaultPersonalAccountTables: index 0 is the base
	// table, index 1 the attribute table. Their columns are the base table's column names minus
	// the additional and hidden ones.
	if (UserDefinedFields.isDefaultPersonalCategory(categoryName))
	{
		forwardviewName = UserDefinedFields.getDefaultUDFCategoryViewName(categoryName);
		ArrayList<String> tempTables = UserDefinedFields.defaultPersonalAccountTables.get(categoryName);
		categoryBaseTable = tempTables.get(0);
		categoryAttributeTable = tempTables.get(1);
		columnsToDisplay = PMPUtils.getColumnNames(categoryBaseTable);
		columnsToDisplay = UserDefinedFields.removeAdditionalColumnNamesInTheList(columnsToDisplay);
		columnsToDisplay.removeAll(UserDefinedFields.defaultUDFTablesHiddenColumns);
		// For the Web Accounts category, the lower-case email column is also left out of the
		// mapping.
		if (categoryName.equals("Web Accounts"))
		{
			columnsToDisplay.remove("EMAIL".toLowerCase());
		}
		
		// Each remaining column is labelled with its translated name when a translation key
		// exists, and with its raw column name otherwise.
		Iterator<String> iterCD = columnsToDisplay.iterator();
		while (iterCD.hasNext())
		{
			String colName = iterCD.next();
			if (UserDefinedFields.i18NValueOfDefaultPersonalColumns.containsKey(colName))
			{
				
				predefinedColumnsToDisplayWithI18N.put(colName, I18N.getMsg(UserDefinedFields.i18NValueOfDefaultPersonalColumns.get(colName)));
			}
			else
			{
				predefinedColumnsToDisplayWithI18N.put(colName, colName);
			}
		}
		// For Contacts, the type column is relabelled with the Organisation message.
		if(categoryName.equals("Contacts") && predefinedColumnsToDisplayWithI18N.containsKey("TYPE".toLowerCase()))
		{
			predefinedColumnsToDisplayWithI18N.put("TYPE".toLowerCase(), I18N.getMsg("jsp.personal.EditContactAccount.Organisation"));
		}
		
		// User-defined columns are read from the category's attribute table.
		userdefinedColumnsToDisplayWithI18N = UserDefinedFields.getCustomFieldUserDefinedColumnName(categoryAttributeTable, true);
	}
	else
	{
		// Custom categories use a view name built from the category id and one fixed attribute
		// table. Tags is their only predefined column, and user-defined columns are filtered by
		// categoryIdNo.
		forwardviewName = "UDFAccDetails_" + categoryId;
		categoryAttributeTable = "Ptrx_UDFAccCustAtri";
		predefinedColumnsToDisplayWithI18N.put("TAGS".toLowerCase(), I18N.getMsg(UserDefinedFields.i18NValueOfDefaultPersonalColumns.get("TAGS".toLowerCase())));	
		userdefinedColumnsToDisplayWithI18N = UserDefinedFields.getCustomFieldUserDefinedColumnName(categoryAttributeTable, true, Long.valueOf(categoryIdNo));
	}
	// Removing tags here means it is never marked mandatory, because ismandatory tests
	// columnsToDisplay, yet it still gets a select through the predefined map. Custom categories
	// leave columnsToDisplay empty, so none of their columns is mandatory.
	columnsToDisplay.remove("TAGS".toLowerCase());
	// Appends query fragments. Category 7 named Bank on the custom path gives
	// UDFAccDetails_7&UDFACCOUNTID=7&ACCNAME=Bank.
	forwardviewName =forwardviewName.concat(new String("&UDFACCOUNTID=" + categoryId));
	forwardviewName = forwardviewName.concat(new String("&ACCNAME=" + categoryName));

// Reopens the category's view in the default content area. The view string is escaped because it
// sits inside a single-quoted JS argument.
out.write("\n<!-- View 2 -->\n<script>\nfunction openCurrentPersonalCategoryHome()\n{\n\taddViewWithParamsToCA('PersonalTabView','PersonalTabView','DEFAULTCONTENTAREA','VIEWNAME=");
out.print(escapeJsString(forwardviewName));
// The mapping form is not multipart and is sent through AjaxAPI.submit instead of a normal page
// post.
out.write("','PersonalTabView');//NO I18N\n}\n</script>\n<div id=\"two\">\n<form name=\"ImportUDFAccountsForm1\" id=\"ImportUDFAccountsForm1\" method=\"POST\" action=\"ImportUDFAccounts.do\" alerttype=\"Custom\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n<input type=\"hidden\" name=\"importStep\" value=\"");
out.print(step);
out.write("\">\n<input type=\"hidden\" name=\"ROW_COUNT\" value=\"");
out.print(rw);
out.write("\">\n<input type=\"hidden\" name=\"COLUMN_COUNT\" value=\"");
out.print(cc);
out.write("\">\n<input type=\"hidden\" name=\"CATEGORYID\" value=\"");
out.print(escapeHtml(categoryId));
out.write("\">\n<TABLE cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" align=\"middle\" border=\"0\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td nowrap class=\"help_tmid\">\n    \t<span class=\"help_text\">");
out.print(stepInst);
out.write("</span>&nbsp; \n\t</td>\n\t<td class=\"help_tmid\"></td>\n\t<td class=\"help_tmid\"></td>\n    <td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n");
 // Attribute text added only to mandatory selects, so the client validator rejects their default
 // 'null' choice.
 String validateResField = "validatemethod=\"isNotNull\" errormsg=\""+I18N.getMsg("jsp.admin.users.ImportUserCSV.Choose_the_mandatory_field")+"\""; 
			boolean ismandatory = false;
			if(!predefinedColumnsToDisplayWithI18N.isEmpty()){
				Set<java.util.Map.Entry<String, String>> iterColSet = predefinedColumnsToDisplayWithI18N.entrySet();
				
				// ConcurrentHashMap iteration has no set order, so the entries are copied and
				// sorted by display label to make the row order stable. String.compareTo is
				// case-sensitive, so "Zip" sorts before "city".
				LinkedList<java.util.Map.Entry<String, String>> link = new LinkedList<java.util.Map.Entry<String, String>>(iterColSet);
				Collections.sort(link, new Comparator<java.util.Map.Entry<String, String>>(){
					  public int compare(java.util.Map.Entry<String, String> o1, java.util.Map.Entry<String, String> o2)
					  {
						 return (o1.getValue()).compareTo(o2.getValue());
					  }
				});
				
				Iterator<java.util.Map.Entry<String, String>> iterColSel = link.iterator();
				//If default personal category then start with message
				if (UserDefinedFields.isDefaultPersonalCategory(categoryName))
				{
out.write("\n<TR height=\"50px\">\n<td class=\"help_left_mid\" colspan=\"2\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n<TD colspan=\"2\">\n<strong>");
out.print(I18N.getMsg("jsp.resources.ImportUDFAccount.Predefined_columns"));
out.write("</strong>\n</TD>\n<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td></TR>\n");
}
				else
				{
					//padding between import step and next elements
					
out.write("<tr><td height=\"20px\" colspan=\"4\" /></tr>");
}
     
				while (iterColSel.hasNext())
				{
					java.util.Map.Entry<String, String> tempColSelKeyPair = iterColSel.next();
					String tempColSelName = tempColSelKeyPair.getKey();
					String tempColSelValue = tempColSelKeyPair.getValue();
					// A column is mandatory when it is still in columnsToDisplay, which only
					// default categories fill.
					ismandatory = columnsToDisplay.contains(tempColSelName);
					
out.write("\n<tr>\n<td width=\"2%\" class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n<TD width=\"30%\" class=\"textrow_r\" style=\"line-height:30px;\">");
out.print(tempColSelValue);
if (ismandatory){
out.write(' ');
out.write('*');
out.write(' ');
}
out.write("</TD>\n<TD width=\"6%\" width=\"30\" height=\"40\" align=\"center\">:</TD>\n<TD width=\"60%\" class=\"textrow_l\">\n\t\t<SELECT id=\"");
// The select name is the column key. The posted value is either a 0-based file column index or the
// literal string null.
out.print(tempColSelName);
out.write("\" name=\"");
out.print(tempColSelName);
out.write("\" ");
 if (ismandatory) {out.print(validateResField); } 
out.write(" style=\"width:230px;\" >\n                        <OPTION value='null'>");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV"));
out.write("</OPTION>\n\t\t\t");
 // Option values are 0-based and labels 1-based. A first row of ["Name","User"] gives value 0
 // labelled "Name (Col 1)" and value 1 labelled "User (Col 2)".
 for(int j=0; j<firstRowSize; j++){
			out.write("\n\t\t\t    \t<OPTION value='");
out.print(j);
out.write('\'');
out.write('>');
out.write(' ');
out.print(escapeHtml(firstRowDetail.get(j)));
out.write(' ');
out.write('(');
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col"));
out.write(' ');
out.print(j+1);
out.write(") </OPTION>\n\t\t\t    ");
 }
out.write("\n\t\t</SELECT>\n</TD>\n<td width=\"2%\" class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n</tr>\n");
				}
			}
			// User-defined columns get the same kind of selects, never marked mandatory, with both
			// label and key HTML-escaped.
			if (!userdefinedColumnsToDisplayWithI18N.isEmpty())
			{
				Set<java.util.Map.Entry<String, String>> iterColSet = userdefinedColumnsToDisplayWithI18N.entrySet();
				LinkedList<java.util.Map.Entry<String, String>> link = new LinkedList<java.util.Map.Entry<String, String>>(iterColSet);
				Collections.sort(link, new Comparator<java.util.Map.Entry<String, String>>(){
					  public int compare(java.util.Map.Entry<String, String> o1, java.util.Map.Entry<String, String> o2)
					  {
						 return (o1.getValue()).compareTo(o2.getValue());
					  }
				});
				Iterator<java.util.Map.Entry<String, String>> iterColSel = link.iterator();
				//If default personal category then start with message
				if (UserDefinedFields.isDefaultPersonalCategory(categoryName))
				{
out.write("\n<TR height=\"50px\">\n<td class=\"help_left_mid\" colspan=\"2\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n<TD colspan=\"2\">\n<strong>");
out.print(I18N.getMsg("jsp.resources.ImportUDFAccount.Userdefined_columns"));
out.write("</strong> \n</TD>\n<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td></TR>\n");
}
				while (iterColSel.hasNext())
				{
					java.util.Map.Entry<String, String> tempColSelKeyPair = iterColSel.next();
					String tempColSelName = tempColSelKeyPair.getKey();
					String tempColSelValue = tempColSelKeyPair.getValue();
out.write("\n\t<tr>\n\t<td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t<TD class=\"textrow_r\" style=\"line-height:30px;\">");
out.print(escapeHtml(tempColSelValue));
out.write("</TD>\n\t<TD width=\"30\" height=\"40\" align=\"center\">:</TD>\n\t<TD class=\"textrow_l\">\n\t\t\t<SELECT id=\"");
out.print(escapeHtml(tempColSelName));
out.write("\" name=\"");
out.print(escapeHtml(tempColSelName));
out.write("\" style=\"width:230px;\" >\n\t                        <OPTION value='null'>");
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Select_a_field_from_CSV"));
out.write("</OPTION>\n\t\t\t\t");
 for(int j=0; j<firstRowSize; j++){
			out.write("\n\t\t\t\t    \t<OPTION value='");
out.print(j);
out.write('\'');
out.write('>');
out.write(' ');
out.print(escapeHtml(firstRowDetail.get(j)));
out.write(' ');
out.write('(');
out.print(I18N.getMsg("jsp.admin.users.ImportUserCSV.Col"));
out.write(' ');
out.print(j+1);
out.write(") </OPTION>\n\t\t\t\t    ");
 }
out.write("\n\t\t\t</SELECT>\n\t</TD>\n\t<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t</tr>\n\t");
 
				}
			}
			// Records in the session, as COL_NAMES, the set of select names this form offered. A
			// key present in both maps counts once.
			Set<String> columns_displayed = new HashSet<String>();
			columns_displayed.addAll(predefinedColumnsToDisplayWithI18N.keySet());
			columns_displayed.addAll(userdefinedColumnsToDisplayWithI18N.keySet());
			session.setAttribute("COL_NAMES",columns_displayed); 

out.write("\n\t\t<TR align=\"left\" valign=\"middle\" height=\"50px\">\n\t\t<td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<TD height=\"35\" colspan=\"3\" align=\"center\">\n<button type=\"button\"  id=\"back_personal_btn\" class=\"sec_button\" onclick=\"javascript:history.go(-1)\"><span><em>");
out.print(I18N.getMsg("Back"));
out.write("</em></span></button>\n<button  ");
 // Non-slaves submit through validateMap(); slaves get a plain button with the slave tooltip.
 if(!ClientUtil.isSlave()){
out.write("type=\"submit\" onClick=\"return validateMap();\"");
}else{
out.write("type=\"button\" ");
out.print(slaveTitle);
}
out.write(" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
out.print(I18N.getMsg("jsp.ImportFromAD.Import"));
out.write("</em></span></button>\n<IMG src=\"");
out.print(csspath);
out.write("/images/importing.gif\" class=\"hide\">\n<button type=\"button\" onClick=\"window.close();\" class=\"sec_button\"><span><em id=\"cancel_personal_btn\">");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n      </TD>\n      <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </TR>\n      <tr>\n    <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n\t<td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n    </TABLE>\n</form>\n</div>\n");
 } 
// validate() runs the form validator, then checks categorySelected. An id below 1 reveals the
// chooser row and returns false whether or not an option is selected. On success it stores the
// chosen file name in the imp_file cookie. validateMap() restyles Import and Back as disabled and
// renames Cancel to Close before the post.
out.write("\n<script>\nfunction validate()\n{\n\t\n\tvar formObj = document.ImportUDFAccountsForm;\n    if(!executeFunction('ValidateFunction',formObj)){\n        return false;\n    }\n    var categoryId = document.getElementById('categorySelected');\n    var categoryIdNo = categoryId.value;\n    if(categoryIdNo<1)\n    {\n    \tdocument.getElementById('selectBoxTr').className=\"\";\n\t    if(document.getElementById('category_selection').selectedIndex<0)\n\t    {\n\t    \tshowCustomMessage(I18N.getMsg(\"js.personal.ImportUDFAccounts.Please_select_a_valid_Category\"),document.getElementById(\"category_selection\"));\n\t    \treturn false;\n\t    }\n\t    return false;\n    }\n    var impFileName = document.getElementById('IMPORT_FILE').value;\n    document.cookie=\"imp_file=\"+impFileName+\";\";\n   \t//formObj.submit();\n\treturn true;\n}\nfunction validateMap()\n{\n\tvar formEle = document.ImportUDFAccountsForm1;\n\tif (!(executeFunction('ValidateFunction',formEle)))\n\t{\n\t\treturn false;\n\t}\n\tdocument.getElementById('own_id_btn').className='sec_button_disabled';\n\tdocument.getElementById('back_personal_btn').className='sec_button_disabled';\n");
out.write("\tdocument.getElementById('cancel_personal_btn').innerHTML='");
out.print(I18N.getMsg("jsp.License.Close"));
// changeSelectedCategory copies the chosen option's value into the hidden categorySelected field
// that the server reads.
out.write("';\n\treturn true;\n}\nfunction changeSelectedCategory()\n{\n\tvar selectedcategory = \tdocument.getElementById(\"category_selection\");\n\tvar selectedCategoryOption = selectedcategory.options[selectedcategory.selectedIndex];\n\tvar selectedcategoryValue = selectedCategoryOption.value;\n\tdocument.getElementById(\"categorySelected\").value = selectedcategoryValue;\n}\n</script>\n</TD></TR>\n</TABLE>\n<table><tr>\n<td valign=\"top\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" valign=\"top\">\n\t  <tr>\n\t\t    <td class=\"help_tleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t    <td class=\"help_tmid\"><span class=\"importudfacc_help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write("</span></td>\n\t\t    <td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t </tr>\n\t   <tr>\n\t\t<td class=\"help_left_mid\"></td>\n\t\t<td class=\"help_repeat\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"20\" width=\"9\"></td>\n\t\t<td class=\"help_right_mid\"></td>\n\t  </tr>\n\t  <tr>\n\t\t<td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\t\t  <TABLE><TR><TD valign=\"top\"><img src=\"");
out.print(csspath);
out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top:5px;\"></TD>\n\t\t\t  <TD class=\"help_ccontent\" valign=\"top\"> ");
out.print(I18N.getMsg("jsp.resources.ImportUDFAccount.You_can_import_udf_account_details"));
out.write("</TD></TR>\n\t\t\t <TR>\n\t\t\t   <TD height=\"10\" colspan=\"2\" valign=\"top\"></TD>\n\t\t    </TR>\n\t\t\t <TR><TD valign=\"top\"><img src=\"");
out.print(csspath);
out.write("/images/help_selected.gif\" height=\"11\" width=\"11\" style=\"margin-top:5px;\"></TD> \n\t\t\t <TD class=\"help_ccontent\" valign=\"top\">");
out.print(I18N.getMsg("jsp.resources.ImportUDFAccount.If_you_have_a_date_attribute"));
out.write("</TD></TR>\n\t\t  </TABLE>\n\t\t</td>\n\t\t<td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t  </tr>\n\t  <tr>\n\t       <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t       <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n\t       <td class=\"help_bright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t</tr>\n\t</table>\n</td></tr></table>\n</div>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other error, buffered output is discarded
      // if nothing has been committed, or flushed otherwise, before the page context's error
      // handling runs. When no page context was ever created, the error is wrapped in a
      // ServletException.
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
      // Always returns the page context to the factory, on success as well as on error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
