/*
 * Renders the copy-accounts dialog. It is an HTML form in which the signed-in user picks
 * destination resources from those they manage or own, then submits the accounts selected in the
 * calling table view for copying. The page first rejects request methods other than GET, POST and
 * HEAD. It then reads the view context, theme directory and PERSONALIZE flag from the request,
 * emits JavaScript flags that describe the server role, and looks up the candidate resources for
 * the RESOURCEID parameter. The emitted script moves options between two list boxes, gathers
 * account ids into hidden inputs, and validates and submits the form through an Ajax call. Any
 * throwable raised while rendering goes to the page context's exception handling, and the page
 * context is released in a finally block.
 */
package org.apache.jsp.jsp.resources.useraccount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class CopyAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded Long. The static block fills it once, and
   * getDependants hands it to the JSP runtime.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names that the runtime reports through getPackageImports. The static block fills this
   * set before any request is served.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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

  /**
   * Both this field and the next are set in _jspInit, which the container calls before the first
   * request is served.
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
    // Takes the EL expression factory from the application-wide JSP context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Returns "" for null so callers can print the result directly. Each of the five
   * HTML-significant characters is replaced independently, so "a<b&c" becomes "a&lt;b&amp;c", and
   * an existing entity such as "&lt;" is escaped again to "&amp;lt;".
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return "";
    }
    // The builder starts at the input length and grows as five-character entities such as "&quot;"
    // replace single characters.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        // Characters other than the five special ones are copied unchanged, including non-ASCII
        // text.
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
	// ERROR dispatches pass whatever their method is, so an error page forwarded here still
	// renders. A direct PUT or DELETE gets a 405 response before any page state is created.
	final java.lang.String _jspx_method = request.getMethod();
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
      // The arguments are no error page URL, session required, an 8192-byte buffer and autoflush
      // on. Because a session is required, the session used by the PERSONALIZE handling below is
      // non-null.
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
 
	// The caller must place a ViewContext under "VIEW_CTX" before forwarding here, because the
	// next line dereferences it.
	com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
	String reqUrl = viewCtx.getUniqueId();
	String imgPath =(String)request.getAttribute("THEME_DIR");
	String target = viewCtx.getReferenceId();
 // The comparison is exact and case-sensitive. "TRUE" and "FALSE" set the session flag, while any
 // other value, such as "true", leaves the existing session attribute untouched.
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE") )
	session.setAttribute("PERSONALIZE","TRUE");
 
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE") )
	session.setAttribute("PERSONALIZE","FALSE");
 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must be authenticated, since the principal is dereferenced without a null check.
String userName = request.getUserPrincipal().getName();
// The first request to run this stores its THEME_DIR as the JVM-wide css.path property. Every
// later request, including requests for other users, reuses that stored value. A null THEME_DIR
// concatenates to the literal text "null".
String skinDir = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null){
	System.setProperty("css.path", skinDir);
}

//Should it be disabled for slaves.
String calSlave="submit";
String imgLabel="";
String classType = "save_btn";
String classNext = "next_spl";
// Both slave checks feed one decision. When either holds, the tooltip markup built here is what
// the Save button later receives in place of an empty onclick.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)){
	calSlave="button";
	imgLabel="onmouseover=\"Tip('"+ com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	classType = "save_btn_disabled";
	classNext = "nextd_spl";
}
 // Each of the four role checks below writes one global JS variable holding the string 'true' or
 // 'false', not a boolean, so client code must compare against the string.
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
out.write('\n');

	// Without RESOURCEID, the lookup below uses id 0. A non-numeric value makes Long.parseLong
	// throw NumberFormatException, which reaches the catch block and is handled as a page
	// exception.
	long loginID= com.adventnet.passtrix.PersistenceHandler.getUserId(request);
	String resourceID =request.getParameter("RESOURCEID");
	Long resourceId=new Long(0L);
	if(resourceID != null){
		resourceId=Long.parseLong(resourceID);
	}
	String osType = com.adventnet.passtrix.PersistenceHandler.getOSType(resourceId);
	// The OS type of the current resource decides whether the candidate list holds
	// certificate-type resources or ordinary ones.
	boolean isCertificateType=com.adventnet.passtrix.ResourceUtils.isCertificateType(osType);
	// Each element is later cast to Map.Entry with a Long key for the resource id and a String
	// value for its display name.
	ArrayList re = com.adventnet.passtrix.ResourceUtils.getManagedOwnedResource(loginID,isCertificateType,request);

// addresource copies every selected source option, with its text, value and class, to the end of
// DestResource. It re-reads selectedIndex after each copy and removes the source option only when
// singleSelect is truthy.
out.write("\n<script>\n    function addresource() {\n\tvar selectList = document.getElementById(\"SourceResource\");\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n            len=0;\n\t}\n\telse\n\t{\n            len=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n            if(selectOptions[i].selected==true)\n            {\n                count++;\n            }\n\t}\n\tvar pickList = document.getElementById(\"DestResource\");\n\tvar pickOLength1 = 0;\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n            var pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n            var pickOLength = 0;\n\t}\n\n\tvar noOfadmins = pickOLength/1 + pickOLength1/1 +1;\n\n\twhile (selectIndex > -1) {\n            pickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n            pickOptions[pickOLength].value = selectList[selectIndex].value;\n            pickOptions[pickOLength].className = selectList[selectIndex].className;\n            // If single selection, remove the item from the select list\n");
// delresource moves selected destination options back. It appends them to SourceResource only when
// singleSelect is truthy and always deletes them from DestResource.
out.write("            if (singleSelect) {\n                selectOptions[selectIndex] = null;\n            }\n            selectIndex = selectList.selectedIndex;\n            pickOLength = pickOptions.length;\n\t}\n\treturn true;\n    }\n\n\n    function delresource() {\n\tvar selectList = document.getElementById(\"SourceResource\");\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n            var selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n            var selectOLength = 0;\n\t}\n\tvar pickList = document.getElementById(\"DestResource\");\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n            if (singleSelect) {\n                selectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n                selectOptions[selectOLength].value = pickList[pickIndex].value;\n                selectOptions[selectOLength].className = pickList[pickIndex].className;\n            }\n            pickOptions[pickIndex] = null;\n            pickIndex = pickList.selectedIndex;\n");
// collectParams reads the selected rows of the UserAccountView table model. For every non-null
// ACCOUNTID it appends a hidden ACCOUNTID input to the accountId cell, so three selected rows
// yield three inputs. It also grows the global accId query string.
out.write("            selectOLength = selectOptions.length;\n\t}\n    }\n    var accId = \"\";\n    function collectParams()\n    {\n        var tbModel = getTableModelPMP(\"UserAccountView\");//NO I18N\n        var selectedIndices = tbModel.getSelectedRowIndices();\n        var colIndex = tbModel.getColumnIndex(\"Ptrx_Account.ACCOUNTID\");//NO I18N\n        var i=0;       \n        for(var count=0; count < selectedIndices.length; count++){\n            var rowVal = selectedIndices[count];\n            var colVal = tbModel.getValueAt(rowVal, colIndex);\n            \n            if(colVal != null)\n            {\n                if(i==0)\n                {\n                    accId = accId + \"&ACCOUNTID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=ACCOUNTID value=\"+colVal+\">\";//No I18N\n                    document.getElementById('accountId').innerHTML=params;\n                }\n                else\n                {\n                    accId = accId + \"&ACCOUNTID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=ACCOUNTID value=\"+colVal+\">\";//No I18N\n");
// copySubmit marks every destination option as selected, because a multi-select posts only
// selected options. With no destinations it shows an error row and hides it again after 8000 ms.
out.write("                    document.getElementById('accountId').innerHTML= document.getElementById('accountId').innerHTML + params;\n                }\n                i++;\n            }\n        }\n    }\n\n    function copySubmit(formElem)\n    {\n\tvar pickList = document.getElementById(\"DestResource\");\n\tvar pickOptions = pickList.options;       \n\tif(pickOptions.length!=undefined)\n\t{\n            var pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n            var pickOLength = 0;\n\t}\n\tvar length = length + pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n            pickOptions[i].selected=true;\n\t}\n        if(pickOLength == 0 || pickOLength == undefined){\n            document.getElementById('ErrorMessageTR').className=\"show\";\n            document.getElementById(\"message\").innerHTML= I18N.getMsg(\"js.CopyAccounts.Select_atleast_one_resource_for_copying_accounts\");\n            setTimeout(\"document.getElementById('ErrorMessageTR').className='hide';\",8000);\n            return false;\n        } else{\n            hideCustomMessage();\n            var numOfCopies = document.getElementById(\"numOfCopies\");\n");
// Copies must be at least 1, and the two-character maxlength caps them at 99. The form goes out
// through AjaxAPI, and the function returns false so the browser does not also submit it natively.
// The copy status is polled 500 ms after submission.
out.write("            if(!isNotEmpty(numOfCopies.value) || numOfCopies.value<1){\n                showCustomMessage(I18N.getMsg('js.CopyResources.Please_enter_value_greater_than_0'),numOfCopies);\n                return false;\n            }\n            AjaxAPI.submit(formElem);\n            document.getElementById('mc_loading').className=\"hide\";\n            setTimeout(\"CheckCopyMoveStatus(2);\",500);\n            closeDialog();\n            return false;\n        }\n\n    }\n</script>\n<form name=\"CopyAccounts\" action=\"CopyAccounts.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return copySubmit(this);\"  style=\"margin:0px;padding:0px;\">\n    ");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Echoes the CSRF cookie value into the hidden pmpcp field so the POST carries it back with the
// form.
out.print( com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request) );
out.write("'/>\n\n    <table align=center cellpadding=\"3\" width=\"100%\" cellspacing=\"0\" >\n        <tr>\n            <td colspan=\"3\" height=\"10\" id=\"accountId\"></td>\n        </tr>\n        <tr height=\"10\" class=\"hide\" id=\"ErrorMessageTR\">\n            <td colspan = \"3\" align=\"middle\">\n                <span id=\"Error\"><img src=\"");
out.print(skinDir);
out.write("/images/error.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" id=\"ErrorImg\">&nbsp;<span id=\"message\"></span></span>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" height=\"20\" align=\"justify\" style=\"padding-top:10px;line-height:20px\">\n                ");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.useraccount.CopyAccounts_Text"));
out.write("\n                ");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.users.CopyAccountsControl"));
out.write("\n                &nbsp;<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=copy_accounts','new',800,450,1,1);\" href=\"javascript:void(null)\"><img height=\"18\" width=\"18\" src=\"");
out.print(skinDir);
out.write("/images/contexthlp.gif\" border=\"0\"/></a>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" height=\"20\" valign=\"justify\" style=\"padding:10px 0px 10px 0px;\">\n                <strong>");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.useraccount.CopyAccounts.Select_resources_where_you_want_to_copy_accounts"));
out.write("</strong>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" bgcolor=\"#FFFFFF\" align=\"center\">\n                <table cellspacing=0 cellpadding=0 border=0 width=100% align=\"center\">\n                    <tr>\n                        <td width=\"45%\" valign=\"top\">\n                            <table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n                                <tr>\n                                    <th align=\"left\" valign=\"middle\">");
out.print(com.adventnet.i18n.I18N.getMsg(".index.Resources") );
out.write("</th>\n                                </tr>\n                                <tr>\n                                    <td>\n                                        <select   id= \"SourceResource\" name= \"SourceResource\"  multiple=\"multiple\" size=\"15\" style=\"width:240px;\" >\n                                            ");

                                            // A null or empty resource list leaves SourceResource
                                            // with no options, and the user then hits the "select
                                            // at least one resource" error on save.
                                            if (re != null && !re.isEmpty())
                                            {
                                                    Iterator itr = re.iterator();
                                                    Long resId = 0L;
                                                    String resName = "";
                                                    while(itr.hasNext())
                                                    {
                                                            Map.Entry e = (Map.Entry)itr.next();
                                                            resId = (Long)e.getKey();
                                                            resName = (String)e.getValue();
                                             
out.write("\n\t\t\t\t\t\t                            <option value=\"");
// The option value is the numeric resource id, which is what DestResource ends up posting after
// options are moved across.
out.print(resId);
out.write('"');
out.write('>');
// Resource names come from stored data, so they pass through escapeHtml. A name like "a<b" renders
// as text, not as a tag.
out.print(escapeHtml(resName));
out.write("</option>\n\t\t\t\t\t\t                     ");
}} 
out.write("\n                                        </select>\n                                    </td>\n                                </tr>\n                            </table>\n                        </td>\n                        <td style=\"padding:0px 10px 0px 10px;\" valign=\"middle\">\n                            <br><br><br>\n                            <input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addresource();\"><br>\n                            <input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"delresource();\">\n                        </td>\n                        <td width=\"*\" valign=\"top\">\n                            <table  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"users_bg\">\n                                <tr>\n                                    <th align=\"left\" valign=\"middle\">");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.useraccount.CopyAccounts.Destination_Resources"));
out.write("</th>\n                                </tr>\n                                <tr>\n                                    <td>\n                                        <select NAME=\"DestResource\" ID=\"DestResource\" multiple=\"multiple\" size=\"15\" style=\"width:240px;\">\n                                        </select>\n                                    </td>\n                                </tr>\n                            </table>\n                        </td>\n                    </tr>\n                </table>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" height=\"20\" style=\"padding-top:5px\">\n                <input type=\"checkbox\" name=\"share\" value=\"share\" id=\"share\">&nbsp;&nbsp;&nbsp;\n                <label for=\"share\">");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.useraccount.CopyAccounts.Inherit_share_permissions_also"));
out.write("</label>\n                &nbsp;<img onmouseover=\"Tip('");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.useraccount.CopyResources.New_Account_will_be_shared_with_all"));
out.write("', WIDTH,250)\" onmouseout=\"UnTip()\" class=\"hand\" src=\"");
out.print(skinDir);
out.write("/images/contxt_help.gif\">\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" height=\"20\" style=\"padding-top:5px\">\n                <input type=\"checkbox\" name=\"pwdHistory\" value=\"pwdHistory\" checked id=\"pwdHistory\">&nbsp;&nbsp;&nbsp;\n                <label for=\"pwdHistory\">");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.useraccount.CopyAccounts.Copy_Password_History"));
out.write("</label>\n            </td>\n        </tr>\n        <tr>\n            <td height=\"40\" align=\"left\" width=\"30%\" style=\"padding-left:5px\">\n                <span class=\"texthead_blue\"><strong>");
out.print(com.adventnet.i18n.I18N.getMsg("jsp.resources.CopyResources.Number_of_copies"));
out.write("</strong></span>\n            &nbsp;:&nbsp;\n            <input size=\"5\" type=\"text\"class=\"txtbox_m\" name=\"numOfCopies\" id=\"numOfCopies\" maxlength=\"2\" value=\"1\"></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\" height=\"20px\" style=\"padding-top:5px;\" align=\"center\" valign=\"bottom\">\n                <button  ");
// In demo mode the Save button is a plain button with a demo tooltip, so it cannot submit.
// Otherwise it is a submit button, and a slave server attaches the tooltip markup from imgLabel to
// it.
if(com.adventnet.passtrix.client.util.ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( com.adventnet.passtrix.client.util.ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
}else{
out.write(" type=\"submit\" class=\"uni_button\" ");if(!com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
out.write("onclick=\"\"");
}else{
out.write(' ');
out.print(imgLabel);
}
}
out.write("   ><span><em>");
out.print(com.adventnet.i18n.I18N.getMsg("Save") );
out.write("</em></span></button>               \n                <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(com.adventnet.i18n.I18N.getMsg("Cancel"));
// collectParams must run after the form markup is written, because it fills the accountId cell
// that the table above defines.
out.write("</em></span></button>\n            </td>\n        </tr>\n    </table>\n</form>\n<script>collectParams();</script>\n\n\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only stops rendering and is swallowed. Every other throwable discards or
      // flushes buffered output and is then reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, the buffer can no longer be discarded, so it is
            // flushed. Otherwise it is cleared so partial HTML does not precede the error output.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, which happens when getPageContext itself failed, the throwable
        // is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on both success and failure, returning the page context to the factory, even when it
      // is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
