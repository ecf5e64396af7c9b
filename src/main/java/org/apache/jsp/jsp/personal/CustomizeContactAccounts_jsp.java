/*
 * Renders an HTML form for the signed-in user to edit the labels, descriptions and default values
 * of custom fields, split into character, numeric, password, date and file tabs with up to 24
 * numbered fields. _jspService does all the work in one pass. It rejects other HTTP methods and
 * reads the view context, theme directory and principal from the request. It then loads the stored
 * labels once into valueHash and writes the tabs in a fixed order, filling each input from that
 * map. ClientUtil server-role flags decide whether Save buttons submit or are disabled with a
 * tooltip, and the edition value decides whether the file tab appears and what Cancel does; any
 * Throwable clears or flushes the buffered output and goes to the page context's error handling.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * Per-request state lives only in local variables of _jspService. The fields are the static import
 * and dependency tables and the two objects set in _jspInit, so no form data is kept on the
 * instance between requests.
 */
public final class CustomizeContactAccounts_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

    /**
     * Factory that hands out the PageContext for each request and takes it back. getPageContext in
     * the try and releasePageContext in the finally block must stay paired.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps the path of each fragment this page includes to a Long. It is filled once in the static
     * block and returned as the same map by getDependants.
     */
    private static java.util.Map<String,Long> _jspx_dependants;

    /**
     * Package names imported by this page's code, filled once in the static block and returned by
     * getPackageImports. Nothing in this class changes it afterwards.
     */
    private static final java.util.Set<String> _jspx_imports_packages;

    /**
     * Fully qualified class names imported by this page's code, filled once in the static block
     * and returned by getClassImports.
     */
    private static final java.util.Set<String> _jspx_imports_classes;

    static {
        // Initial capacity 4 matches the four fragment paths put right after.
        _jspx_dependants = new java.util.HashMap<String,Long>(4);
        _jspx_dependants.put("/jsp/admin/additionalfields/CustomFields.jspf", Long.valueOf(1478787215000L));
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
        _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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
        _jspx_imports_packages.add("com.adventnet.clientframework");
        _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
        _jspx_imports_packages.add("com.adventnet.passtrix.ed");
        _jspx_imports_packages.add("javax.servlet.http");
        _jspx_imports_classes = new java.util.HashSet<String>();
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
        _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
        _jspx_imports_classes.add("com.adventnet.passtrix.client.PassTrixFilter");
    }

    /**
     * Both objects are set once in _jspInit from the servlet configuration and are not replaced
     * per request.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public java.util.Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    public java.util.Set<String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public java.util.Set<String> getClassImports() {
        return _jspx_imports_classes;
    }

    /**
     * Resolves the EL expression factory through the JSP application context of this servlet's
     * context, and the instance manager from the servlet config. getServletConfig must already
     * return the container's config, so this can only run after the servlet has been initialised.
     */
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
    }

    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD are served. Any other method gets a 405 with no page body, unless the
// request is being dispatched here as an error page; in that case the original method is let
// through so the error can still render.
final java.lang.String _jspx_method = request.getMethod();
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
// This return happens before any PageContext is taken, so the finally block below is not reached
// and nothing needs releasing.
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
            // The arguments ask for a session, an 8192-character buffer and autoflush. Because a
            // session is requested, pageContext.getSession() returns one rather than null, which
            // the PERSONALIZE writes below rely on. The buffer is what lets the catch block
            // discard a partial page that has not yet been flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// VIEW_CTX must already be a request attribute when this page runs. If it is absent, viewCtx is
// null, getUniqueId throws NullPointerException, and the catch block hands that to the page
// context. viewid later becomes the prefix of the form's forwardurl.
ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX");
String viewid = viewCtx.getUniqueId();
String iconPath=(String)request.getAttribute("THEME_DIR");
viewCtx.getReferenceId();
// Only the exact strings TRUE and FALSE change the session's PERSONALIZE attribute. A missing
// parameter, or any other value such as lower-case true, leaves the earlier session value in
// place.
if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE") ){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE") ){
	session.setAttribute("PERSONALIZE","FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// The request must carry an authenticated principal. With none, getUserPrincipal returns null and
// this line throws NullPointerException into the catch block.
request.getUserPrincipal().getName();

	// Reads the JVM-wide css.path property, falling back to THEME_DIR turned into text, so a
	// missing attribute gives the string null. The next line stores the value only when the
	// property was unset. The first request to reach here therefore fixes css.path for the whole
	// JVM, and later requests reuse it whatever their own THEME_DIR is. The value feeds the
	// warning icon path near the end.
	String css_path = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path")==null)System.setProperty("css.path",css_path);
	
	String subType = "submit";
	String slaveMsg = "";
	String btmCls = "save_btn";	
	String nextClass = "next_spl";
	// When this holds, slaveMsg becomes an onmouseover attribute calling the page's Tip script
	// with a localized message, plus an onmouseout calling UnTip. That text is printed into the
	// disabled Save buttons further down.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{ 
		subType =  "button";
		slaveMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		btmCls = "save_btn_disabled";
		nextClass = "nextd_spl";		
	} 

// Each of the four server-role checks becomes a page-level script variable holding the quoted text
// 'true' or 'false' rather than a boolean literal. All four are always written, one branch each.
if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write("\n\n");
	
// Looked up once and reused as the Cancel label in every tab header; the bottom Cancel button does
// its own lookup.
String cancelButtonText = I18N.getMsg("Cancel",new Object[0]);
out.write('\n');
	
	// Boolean.parseBoolean gives true only for the text true in any letter case. A missing
	// isFromManage parameter gives false, which selects the Contacts return URL below.
	boolean isCalledFromManage = Boolean.parseBoolean(request.getParameter("isFromManage"));
	String submitReportName = request.getUserPrincipal().getName();
	// The principal's name is mapped to a user id, and udfStr becomes a query fragment. For user
	// id 42 it is LOGIN_NAME=42; a null id would print as LOGIN_NAME=null, since string
	// concatenation writes null as text.
	Long userID = PersistenceHandler.getUserId(submitReportName);
	String udfStr = "LOGIN_NAME="+userID;

// The form posts to CustomizeContactAccounts.ve with validateForm as its check. onSubmit returns
// what AjaxAPI.submit returns, so a false result stops the browser's own submission. forwardurl is
// viewid followed by .cc.
out.write("\n<form name=\"CustomizeContactAccounts\" target=\"_opener_view_CustomizeContactAccounts\" onSuccessFunc=\"updatePersonalView\" action=\"CustomizeContactAccounts.ve\" forwardurl=\"");
out.print(viewid);
out.write(".cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Complete\" statusfunc=\"AjaxAPI.showRespMsg\" onSubmit=\"return AjaxAPI.submit(this);\">\n<input type=\"hidden\" id=\"update_url\"  ");
// update_url records the view to show after saving. From the manage screen it is the UDFAccounts
// child view with udfStr and the Manage Categories label: user id 42 gives
// PersonalRightView.cc?childView=UDFAccounts&LOGIN_NAME=42&category= followed by that label.
// Otherwise it is the Contacts child view with the Contacts label. The localized labels are
// inserted as they come.
if((isCalledFromManage != true)){
out.write("value=\"PersonalRightView.cc?childView=Contacts&category=");
out.print(I18N.getMsg("jsp.personal.PersonalTabView.Contacts", new Object[0]));
out.write('"');
}else{
out.write(" value=\"PersonalRightView.cc?childView=UDFAccounts&");
out.print(udfStr);
out.write("&category=");
out.print(I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories", new Object[0]));
out.write('"');
}
// len is always posted as the fixed value 1.
out.write(">\n<input type=\"hidden\" id=\"length_id\" name=\"len\" value=\"1\" >\n");
// pmpcp carries the CSRF cookie value that SecurityUtil reads from this request, so the posted
// form includes the same token the browser holds as a cookie.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print( com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request) );
out.write("'/>\n\n");

// Loads the stored labels for the Ptrx_ContactsCustAtri attributes once. Every input below looks
// up its current value in this map with a key equal to its own name, for example labelname_char3
// or defaultvalue_long2. The name written into the markup and the key built for the lookup must
// stay in step.
HashMap valueHash = UserDefinedFields.getCustomFieldLabels("Ptrx_ContactsCustAtri",true);
UserDefinedFields.getValueFromHash(valueHash,"labelname_char1");
	
out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
out.write("<!--$Id$-->\n\n");

// The edition comes from PassTrixFilter.enterprise. Only Personal, compared without case, turns
// notPersonal off; a null edition counts as not Personal. notPersonal decides whether the file tab
// and its table are written, and which Cancel handler each tab header uses.
String edition = (String)PassTrixFilter.enterprise.get();
boolean notPersonal = true;
if(edition != null){
	if(edition.equalsIgnoreCase("Personal")){
		notPersonal = false;
	}
}

// Each tab link calls ShowHideDiv with a name matching the prefix of one table id below, such as
// character_table or numeric_table. Only the character tab starts selected, and the character
// table is the only one written without class hide.
out.write("\n<tr>\n           <td class=\"linkTabs linkpads linktabbg\"> \n                    <ul class=\"plaintab\">\n                        <li class=\"selected\" id=\"character_li\"><a href='javascript:ShowHideDiv(\"character\");'>");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.CharacterList", new Object[0]));
out.write("</a></li>\n                        <li class=\"notselected\" id=\"numeric_li\"><a href='javascript:ShowHideDiv(\"numeric\");'>");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Numeric", new Object[0]));
out.write("</a></li>\n                        <li class=\"notselected\" id=\"password_li\"><a href='javascript:ShowHideDiv(\"password\");'>");
out.print(I18N.getMsg("java.ChartController.Password", new Object[0]));
out.write("</a></li>\n                        <li class=\"notselected\" id=\"date_li\"><a href='javascript:ShowHideDiv(\"date\");'>");
out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Date", new Object[0]));
// The file tab link is written only outside the Personal edition, matching the file table further
// down that sits under the same test.
out.write("</a></li>\n                        ");
if(notPersonal){
out.write("\n                        <li class=\"notselected\" id=\"file_li\"><a href='javascript:ShowHideDiv(\"file\");'>");
out.print(I18N.getMsg("java.AddAccountToGrpResources.File", new Object[0]));
out.write("</a></li>");
}
out.write(" \n                   </ul>\n           </td>          \n  </tr>\n   <tr>\n        <td valign=\"top\">\n                            <table  id=\"character_table\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n              <tr><td height=\"30\" width=\"75%\" style=\"padding:17px 0px 5px 0px;\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_text_inputs", new Object[0]));
// Every tab header repeats this Save button. When isSlave() is false it is a real submit that
// first runs validateAndSubmit. Otherwise it is a plain button with the disabled class and the
// slave tooltip, so clicking it cannot submit the form.
out.write("</td><td  width=\"*\" align=\"right\">\n<button  ");
if(!ClientUtil.isSlave()){
out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
out.write("class=\"uni_button_disabled\" type=\"button\" ");
out.print(slaveMsg);
}
out.write("><span><em>");
out.print(I18N.getMsg("Save",new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" ");
// In the Personal edition, Cancel refreshes the personal view through updatePersonalView; in every
// other edition it goes back one step in browser history.
if(!notPersonal){
out.write("onClick=\"updatePersonalView();\"");
}else{
out.write("onClick=\"window.history.back();\"");
}
out.write(" class=\"sec_button\"><span><em>");
out.print(cancelButtonText);
out.write("</em></span></button>\n</td></tr>\n                                    ");

// Nine character fields, numbered 1 to 9. The test is i%2 > 0, so odd rows get evenRow1 and even
// rows get oddRow1: i=1 gives evenRow1 and i=2 gives oddRow1. Every loop starts at 1, so the first
// row of each tab has the same style.
for(int i=1;i<=9;i++) {                    
		String className = "oddRow1";
		if(i%2 >0){
			className = "evenRow1";
		}


// Row ids are the tab name plus the number, for example character_3. Each label input names its
// tab in parentDiv, may be left empty because isnullable is true, and is checked by isLabelName.
out.write("                    \n                                    <tr id=\"character_");
out.print(i);
out.write("\" class=\"");
out.print(className);
out.write("\">\n                                    <td  class=\"datarow\" colspan=\"2\">\n\t\t\t\t\t\t\t\t\t<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                            <tr>\n                                <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
out.print(i);
out.write("</strong></td>\n                                                              <td width = \"100\" align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name", new Object[0]));
out.write("</td>\n                                                              <td width = \"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                              <td nowrap ><input name=\"labelname_char");
out.print(i);
out.write("\" type=\"text\" class=\"txtbox\" parentDiv=\"character\" isnullable=\"true\"  validatemethod=\"isLabelName\" size=\"32\" id=\"labelname_char");
out.print(i);
out.write("\" value=\"");
// Each stored value goes through IAMEncoder.encodeHTMLAttribute before it is placed in the value
// attribute. The same encoding is used for descriptions placed between the textarea tags.
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_char"+i)) );
out.write("\" >&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields._Max_50_Characters", new Object[0]));
out.write("</td>\n                                      </tr>\n                                                            <tr>\n                                                              <td width=\"110\"></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("java.ReportUtil.Description", new Object[0]));
out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\"> :</td>\n                                                              <td><textarea name=\"description_char");
out.print(i);
out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_char");
out.print(i);
out.write("\"");
out.write(' ');
out.write('>');
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_char"+i)) );
out.write("</textarea></td>\n                                                            </tr>\n                                                            <tr>\n                                                              <td width=\"110\" ></td>\n                                                              <td width=\"100\" align=\"right\" valign=\"middle\" >");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value", new Object[0]));
out.write("</td>\n                                                              <td width=\"30\"  align=\"center\" valign=\"middle\" > :</td>\n                                                              <td><input name=\"defaultvalue_char");
out.print(i);
out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_char");
out.print(i);
out.write('"');
out.write(' ');
// Whatever the edition, the default value is written encoded into the value attribute; the two
// branches differ only by a trailing space.
if(!notPersonal){
out.write(" value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
out.write('"');
}else{
out.write(" value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_char"+i)));
out.write('"');
out.write(' ');
}
out.write(">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be", new Object[0]));
out.write("</td>\n                                                            </tr>\n                                      </table>\n                                      </td>\n                              </tr>\n\t\t\t\t\t\t\t\t\t");
} 
// Closes the character table and opens the numeric table with class hide, so only the tab strip
// can reveal it.
out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"numeric_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n <tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\" >");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_numeric_inputs", new Object[0]));
out.write("</td><td width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
out.write("class=\"uni_button_disabled\" type=\"button\" ");
out.print(slaveMsg);
}
out.write(" ><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" ");
if(!notPersonal){
out.write("onClick=\"updatePersonalView();\"");
}else{
out.write("onClick=\"window.history.back();\"");
}
out.write(" class=\"sec_button\"><span><em>");
out.print(cancelButtonText);
out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
 // Four numeric fields with the same odd/even row styling. Unlike the character tab, the default
 // value here may be empty but is otherwise checked by isEmptyORisCSNumbers, with the localized
 // message as its error text.
 for(int i=1;i<=4;i++) {    
		String className = "oddRow1";
		
		if(i%2 >0){
			className = "evenRow1";
		}
		

out.write("                    \n                                    <tr id=\"numeric_");
out.print(i);
out.write("\" class=\"");
out.print(className);
out.write("\">\n                                                 <td  class=\"datarow\" colspan=\"2\">\n                                                  <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
out.print(i);
out.write("</strong></td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name", new Object[0]));
out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                        <td><input name=\"labelname_long");
out.print(i);
out.write("\" type=\"text\" parentDiv=\"numeric\" class=\"txtbox\" size=\"32\" isnullable=\"true\"  validatemethod=\"isLabelName\"  id=\"labelname_long");
out.print(i);
out.write("\"  value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_long"+i)) );
out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
out.print(I18N.getMsg("java.ReportUtil.Description", new Object[0]));
out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_long");
out.print(i);
out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_long");
out.print(i);
out.write("\"");
out.write(' ');
out.write('>');
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_long"+i)) );
out.write("</textarea></td></tr>\n                                                        <tr>\n                                                          <td width=\"100\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Default_Value", new Object[0]));
out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><input name=\"defaultvalue_long");
out.print(i);
out.write("\" type=\"text\" class=\"txtbox\" size=\"32\" id=\"defaultvalue_long");
out.print(i);
out.write("\" isnullable=\"true\" validatemethod=\"isEmptyORisCSNumbers\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.EnterValidNumeric_DefaultValue", new Object[0]));
out.write("\" value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"defaultvalue_long"+i)) );
out.write("\" >&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Comma_seperated_values_will_be", new Object[0]));
out.write("</td></tr>\n                                              </table>\n\n                                            </td>\n                                     </tr>\n                                        <tr>\n\t\t\t\t\t\t\t\t\t");
} 
// The password table also starts with class hide, as do the date and file tables after it.
out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"password_table\" class=\"hide\" width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_password_inputs", new Object[0]));
out.write(" </td><td  width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
out.write("class=\"uni_button_disabled\" type=\"button\" ");
out.print(slaveMsg);
}
out.write(" ><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" ");
if(!notPersonal){
out.write("onClick=\"updatePersonalView();\"");
}else{
out.write("onClick=\"window.history.back();\"");
}
out.write(" class=\"sec_button\"><span><em>");
out.print(cancelButtonText);
out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
// Three password fields, each with only a label and a description; this type has no default value
// input.
for(int i=1;i<=3;i++) {                    
		String className = "oddRow1";
		if(i%2 >0){
			className = "evenRow1";
		}

out.write("\n                     <tr id=\"password_");
out.print(i);
out.write("\" class=\"");
out.print(className);
out.write("\">\n                                                <td  class=\"datarow\" colspan=\"2\">\n                                                             <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                                    \n                                                                    <tr>\n                                                                      <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
out.print(i);
out.write("</strong></td>\n                                                                    <td width=\"100\" align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name", new Object[0]));
out.write("</td>\n                                                                    <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                                    <td><input name=\"labelname_schar");
out.print(i);
out.write("\" parentDiv=\"password\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  type=\"text\" class=\"txtbox\" size=\"32\" id=\"labelname_schar");
out.print(i);
out.write("\"  value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_schar"+i)) );
out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
out.print(I18N.getMsg("java.ReportUtil.Description", new Object[0]));
out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_schar");
out.print(i);
out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_schar");
out.print(i);
out.write("\"  >");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_schar"+i)) );
out.write("</textarea></td></tr>\n                                                            </table>\n\n                       </td>\n                                     </tr>\n                                                                                    <tr>\n\t\t\t\t\t\t\t\t\t");
} 
out.write("                    \n\t\t\t\t\t\t\t\t   </table>\n\t\t\t\t\t\t\t\t   <table  id=\"date_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_date_and", new Object[0]));
out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
out.write("class=\"uni_button_disabled\" type=\"button\" ");
out.print(slaveMsg);
}
out.write("><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" ");
if(!notPersonal){
out.write("onClick=\"updatePersonalView();\"");
}else{
out.write("onClick=\"window.history.back();\"");
}
out.write(" class=\"sec_button\"><span><em>");
out.print(cancelButtonText);
out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
// Four date fields, again with only a label and a description each.
for(int i=1;i<=4;i++) {                    
		String className = "oddRow1";
		if(i%2 >0){
			className = "evenRow1";
		}

out.write("                    \n                    <tr id=\"date_");
out.print(i);
out.write("\" class=\"");
out.print(className);
out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
out.print(i);
out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name", new Object[0]));
out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_date");
out.print(i);
out.write("\" type=\"text\"  parentDiv=\"date\" isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_date");
out.print(i);
out.write("\"  value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_date"+i)) );
out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
out.print(I18N.getMsg("java.ReportUtil.Description", new Object[0]));
out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_date");
out.print(i);
out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_date");
out.print(i);
out.write("\"  >");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_date"+i)) );
out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
} 
out.write("                    \n \n                </table>\n                ");
// The file table and its four fields are written only outside the Personal edition, matching the
// file tab link. Field names use the file suffix, for example labelname_file2 and
// description_file2.
if(notPersonal){
out.write("\n\t\t\t<table  id=\"file_table\" class=\"hide\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr><td height=\"30\" width=\"75%\"  style=\"padding:17px 0px 5px 0px;\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.This_is_for_file_and", new Object[0]));
out.write("</td><td  width=\"*\" align=\"right\">\n<button   ");
if(!ClientUtil.isSlave()){
out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}else{
out.write("class=\"uni_button_disabled\" type=\"button\" ");
out.print(slaveMsg);
}
out.write("><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n<button type=\"button\" ");
// Inside this block notPersonal is true, so the first branch is never taken and this Cancel always
// goes back in browser history.
if(!notPersonal){
out.write("onClick=\"updatePersonalView();\"");
}else{
out.write("onClick=\"window.history.back();\"");
}
out.write(" class=\"sec_button\"><span><em>");
out.print(cancelButtonText);
out.write("</em></span></button>\n</td></tr>\n\t\t\t\t\t\t\t\t   ");
for(int i=1;i<=4;i++) {                    
		String className = "oddRow1";
		if(i%2 >0){
			className = "evenRow1";
		}

out.write("                    \n                    <tr id=\"date_");
out.print(i);
out.write("\" class=\"");
out.print(className);
out.write("\">\n                                                                                      <td class=\"datarow\" colspan=\"2\">\n                                                   <table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"5\">\n                                                             \n                                                             <tr>\n                                                               <td width=\"110\" align=\"center\" valign=\"top\"><strong>");
out.print(i);
out.write("</strong></td>\n                                                             <td width=\"100\" align=\"right\" valign=\"middle\">");
out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name", new Object[0]));
out.write("</td>\n                                                             <td width=\"30\" align=\"center\" valign=\"middle\"> :</td>\n                                                             <td><input name=\"labelname_file");
out.print(i);
out.write("\" parentDiv=\"file\" type=\"text\"  isnullable=\"true\"  validatemethod=\"isLabelName\"  class=\"txtbox\" size=\"32\" id=\"labelname_file");
out.print(i);
out.write("\"  value=\"");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"labelname_file"+i)) );
out.write("\" ></td></tr>\n                                                        <tr>\n                                                          <td width=\"110\" align=\"center\" valign=\"top\" >&nbsp;</td>\n                                                        <td width=\"100\" align=\"right\" valign=\"middle\" >");
out.print(I18N.getMsg("java.ReportUtil.Description", new Object[0]));
out.write("</td>\n                                                        <td width=\"30\" align=\"center\" valign=\"middle\" > :</td>\n                                                        <td><textarea name=\"description_file");
out.print(i);
out.write("\" class=\"txtbox\" cols=\"29\" id=\"description_file");
out.print(i);
out.write("\"  >");
out.print(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(UserDefinedFields.getValueFromHash(valueHash,"description_file"+i)) );
out.write("</textarea></td></tr>\n                                                     </table>\n\n\n                                             </td>\n                                    </tr>\n");
} 
out.write("                    \n \n                </table>\n                ");
}
out.write("\n\t\t\t\t</td>\n    </tr>\n  \n    \n  \n");
out.write("\n\n<tr><td style=\"padding-top:10px;border-top:1px solid #cccccc;\"><div align=\"right\">\n\t<button ");
// The closing Save button tests isSlave() or isMSSQLSlave(), a wider test than the tab headers,
// which check isSlave() alone. Its Cancel button always calls updatePersonalView, whatever the
// edition.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave()){
out.write("class=\"uni_button_disabled\" type=\"button\" ");
out.print(slaveMsg);
}else{
out.write("type=\"submit\" class=\"uni_button\" onClick=\"return validateAndSubmit();\"");
}
out.write("><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n\t<button type=\"button\" onClick=\"updatePersonalView();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel", new Object[0]));
out.write("</em></span></button>\n</div></td></tr>\n</table>\n<div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
// The warning icon path is the context path followed by css_path. For example, context /app with
// css.path /themes/blue gives /app/themes/blue/images/warning_ico.gif. The surrounding conf3 div
// starts with class hide.
out.print(request.getContextPath());
out.print(css_path);
out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.personal.CustomizeWebAccounts.Invalid_Criteria",new Object[0]));
out.write("</span></div>\n<div id=\"searchresultdiv\" class=\"searchresultdiv\">\n</div>\n<div id=\"nfdropmenudiv\" style=\"visibility:hidden;width:180px;background-color:lightyellow;\" onMouseover=\"clearhidemenu()\" onMouseout=\"dynamichide(event)\"></div>\n</form>\n  \n  \n");
        } catch (java.lang.Throwable t) {
            // SkipPageException means the page chose to stop, so it passes without any handling.
            // For any other Throwable, output already sent to the client is flushed if the
            // response is committed; otherwise the buffered HTML is discarded before error
            // handling writes anything. IOExceptions raised while doing this are dropped so the
            // original Throwable is still reported. It goes to the page context's handler when one
            // exists, and is wrapped in a ServletException otherwise.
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
            // Runs after success, after any Throwable and after the handler itself throws, giving
            // the PageContext back to the factory. _jspx_page_context is still null here if
            // getPageContext failed.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
