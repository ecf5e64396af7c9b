/*
 * Renders the bulk password reset dialog for resources, resource groups or accounts chosen in a
 * calling table view, as one HTML form that AjaxAPI submits. _jspService reads request parameters,
 * session data and server settings, then writes, in order: inline JavaScript, the form, a
 * draggable notification popup inside the form, and a password-policy popup after it. The order
 * matters because the scripts that fill the hidden id containers run inline and need those divs to
 * exist already. Selected ids come from client-side table models looked up by view name. The
 * server supplies user lists, user groups, password rules and the default rule's policy. The page
 * also sets session attributes and, once, a JVM-wide css.path property.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.BulkPasswordChangeUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet page on the container's HttpJspBase. Its whole response is written by _jspService.
 * JspSourceDependent and JspSourceImports expose the static dependency and import sets below to
 * the JSP runtime.
 */
public final class BulkPasswordChange_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance. It hands out and takes back the PageContext used for
   * each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block and never changed afterwards. The runtime reads it through
   * getDependants().
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class names the page source imports. The runtime reads them to resolve names in
   * expressions.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to a modification stamp, so the container can tell whether
    // an include is newer than this page. The initial capacity of 3 matches the three entries
    // added.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // Each set is built once here and returned as-is by the getters. Callers share the same
    // instances.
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
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both fields are set in _jspInit, before any request is served, from the servlet context this
   * page runs in.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared map itself, not a copy.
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

  /**
   * Runs once per servlet instance. It looks up the EL expression factory and the instance manager
   * for this page's servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles every request to the page. It builds a PageContext, streams the HTML, and always
   * releases the context in the finally block, even when rendering throws.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, plus any request dispatched as an ERROR so error pages
    // can still render. Any other method gets a 405 and nothing else is written.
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
      // Asks for a context with a session, an 8192-character buffer and autoflush on. The session
      // variable below is therefore non-null for the rest of the method.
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


    ViewContext vctx1 = null;

    // The request must carry a VIEW_CTX attribute set by the view framework. Its unique and
    // reference ids are read straight off it.
    vctx1 = (ViewContext) request.getAttribute("VIEW_CTX");//No I18N
    String viewnamecomp = vctx1.getUniqueId();  //No I18N
    String temp1 = (String) request.getAttribute("THEME_DIR");
    String viewnamecomp1 = vctx1.getReferenceId();  //NO I18N
    String ref_id = viewnamecomp1;
    // PERSONALIZE is stored in the session only for the exact values TRUE or FALSE. Any other
    // value, or a lowercase one, leaves the existing session attribute as it was.
    if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE");
    }
    if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE","FALSE");
    }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");







// getUserPrincipal() is dereferenced directly, so the page expects an authenticated request.
String actionName = request.getUserPrincipal().getName();



// css.path is a JVM-wide system property. Its fallback is the THEME_DIR request attribute, turned
// into a string, so a missing attribute gives the text "null". The first request that finds the
// property unset stores its own theme dir. For example, with THEME_DIR "/themes/blue" every later
// request uses "/themes/blue" for image paths, whatever its own THEME_DIR is.
String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));//NO I18N
        if(System.getProperty("css.path") == null) {
            System.setProperty("css.path",csspath);
        }

// Defaults for a primary server. On either slave check, slaveTitle becomes an onmouseover tooltip
// with the localized not-permitted message, and the Save button further down uses it.
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass ="next_spl";
 if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave/* NO I18N*/){
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass ="nextd_spl";
 }
// Each replication check becomes a JavaScript global holding the string 'true' or 'false', not a
// boolean. Client code has to compare against the string, because 'false' is truthy in JavaScript.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){//NO I18N
out.write("\n");
out.write("<script>\n");
out.write("var isSlave_JS_VAR = 'true';\n");/*NO I18N*/
out.write("</script>\n");
} else {
out.write("\n");
out.write("<script>\n");
out.write("var isSlave_JS_VAR = 'false';\n");/*NO I18N*/
out.write("</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){//NO I18N
out.write("\n");
out.write("<script>\n");
out.write("var isSlaveServer_JS_VAR = 'true';\n");/*NO I18N*/
out.write("</script>\n");
} else {
out.write("\n");
out.write("<script>\n");
out.write("var isSlaveServer_JS_VAR = 'false';\n");/*NO I18N*/
out.write("</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){//NO I18N
out.write("\n");
out.write("<script>\n");
out.write("var isMSSQLSlave_JS_VAR = 'true';\n");//NO I18N
out.write("</script>\n");
} else {
out.write("\n");
out.write("<script>\n");
out.write("var isMSSQLSlave_JS_VAR = 'false';\n");//NO I18N
out.write("</script>\n");
}
out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){//NO I18N
out.write("\n");
out.write("<script>\n");
out.write("var isPGSQLSlave_JS_VAR = 'true';\n");//NO I18N
out.write("</script>\n");
} else {
out.write("\n");
out.write("<script>\n");
out.write("var isPGSQLSlave_JS_VAR = 'false';\n");//NO I18N
out.write("</script>\n");
}
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');



    // logId is unboxed for isSuperAdmin, so getUserId must return a non-null id for this request.
    Long logId = PersistenceHandler.getUserId(request);
    boolean srupflag = ResourceUtils.isSuperAdmin(logId.longValue());

    /* Flags the session as being in a bulk password change */

    request.getSession().setAttribute( "BULK_PASS_CHANGE" ,"BULK_PASS_CHANGE" );//NO I18N

    // The -1L argument is passed to both access-control lookups as given.
    ArrayList adminUser = AccessControlUtils.getAccessControlAllAdmins(-1L);
    ArrayList pusers = AccessControlUtils.getAccessControlAllUsers(-1L);
    String isFromGroup = request.getParameter("ISFROMGROUP");//No I18N
    String isFromSGRP = request.getParameter("isFromSGRP");//No I18N
    String groupId = request.getParameter("GROUPID");//No I18N
    ArrayList ruleName = PersistenceHandler.getCustomRuleName();
    String defaultRule = (String)PersistenceHandler.getDefaultRule();
    // One table per role, read from PersistenceHandler. The option loops further down read them by
    // USERID_<n> keys.
    Hashtable Tusers = PersistenceHandler.getUsers("Password User",true);//NO I18N
    Hashtable TAusers = PersistenceHandler.getUsers("Administrator",true);//NO I18N
    Hashtable TPAusers = PersistenceHandler.getUsers("Password Administrator",true);//NO I18N
    Hashtable TPAudusers = PersistenceHandler.getUsers("Password Auditor",true);//NO I18N
    // Each table is treated as holding two entries per user, and only the USERID_ keys are read. A
    // table of 6 entries gives 3 iterations over USERID_0 to USERID_2. An odd size such as 7 is
    // floored to 3.
    int TusersSize = Tusers.size() / 2;
    int TAusersSize = TAusers.size() / 2;
    int TPAusersSize = TPAusers.size() / 2;
    int TPAudusersSize = TPAudusers.size() / 2;
    // ENFORCEREASON is passed to the client in the enforcereason hidden field. REMOTESYNCHECKBOX
    // decides whether the remote-reset checkbox starts checked.
    boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
    boolean isRemoteSyncChkBox = PMPUtils.isSettingEnabled("REMOTESYNCHECKBOX");
    String isFromSearch = request.getParameter("ISFROMSEARCH"); //NO I18N
    // Search mode is on only when ISFROMSEARCH equals "true", ignoring case. A missing parameter
    // means false, and search mode picks the account-level form action below.
    boolean isSearchView = (isFromSearch!=null && isFromSearch.equalsIgnoreCase("true"))?true:false;
    String check = "checked";
    if(!isRemoteSyncChkBox){
       check = "";
       }

// Client-side helpers follow. resId is a page-global string that collectResources keeps appending
// to.
out.write("\n");
out.write("<script>\n");
out.write("\tvar resId = \"\";\n");//No I18N
// addadmin(str, str2) copies each selected option of list str to the end of list str2, keeping
// text, value and CSS class. The source option is removed only when the page-global singleSelect
// is truthy. selectedIndex is read again after each move, and the loop stops when it is -1.
out.write("function addadmin(str,str2) {\n");//No I18N
out.write("\tvar selectList = document.getElementById(str);\n");//No I18N
out.write("\tvar selectIndex = selectList.selectedIndex;\n");//No I18N
out.write("\tvar selectOptions = selectList.options;\n");//No I18N
out.write("\tif(selectOptions.length==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tlen=0;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\telse\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tlen=selectOptions.length;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar count=0;\n");//No I18N
out.write("\tfor(i=0;i<len;i++)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tif(selectOptions[i].selected==true)\n");//No I18N
out.write("\t\t{\n");//No I18N
out.write("\t\t\tcount++;\n");//No I18N
out.write("\t\t}\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar pickList = document.getElementById(str2);\n");//No I18N
out.write("\tvar pickOptions = pickList.options;\n");//No I18N
out.write("\tif(pickOptions.length!=undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tvar pickOLength = pickOptions.length;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\telse\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tvar pickOLength = 0;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\n");//No I18N
out.write("\n");//No I18N
out.write("\twhile (selectIndex > -1) {\n");//No I18N
out.write("\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n");//No I18N
out.write("\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n");//No I18N
out.write("\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n");//No I18N
out.write("\t\t// If single selection, remove the item from the select list\n");//No I18N
out.write("\t\tif (singleSelect) {\n");//No I18N
out.write("\t\t\tselectOptions[selectIndex] = null;\n");//No I18N
out.write("\t\t}\n");//No I18N
out.write("\t\tselectIndex = selectList.selectedIndex;\n");//No I18N
out.write("\t\tpickOLength = pickOptions.length;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\treturn true;\n");//No I18N
out.write("}\n");//No I18N
out.write("\n");//No I18N
out.write("\n");//No I18N
// deladmin(str, str2) removes each selected option from list str2. When singleSelect is truthy it
// first appends a copy, with text, value and class, back to list str. The loop reads
// pickList.selectedIndex again after each removal until none is selected.
out.write("function deladmin(str,str2) {\n");//No I18N
out.write("\tvar selectList = document.getElementById(str);\n");//No I18N
out.write("\tvar selectOptions = selectList.options;\n");//No I18N
out.write("\tif(selectOptions.length!=undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tvar selectOLength = selectOptions.length;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\telse\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tvar selectOLength = 0;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar pickList = document.getElementById(str2);\n");//No I18N
out.write("\tvar pickIndex = pickList.selectedIndex;\n");//No I18N
out.write("\tvar pickOptions = pickList.options;\n");//No I18N
out.write("\twhile (pickIndex > -1) {\n");//No I18N
out.write("\n");//No I18N
out.write("\t\tif (singleSelect) {\n");//No I18N
out.write("\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n");//No I18N
out.write("\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n");//No I18N
out.write("\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n");//No I18N
out.write("\t\t}\n");//No I18N
out.write("\t\tpickOptions[pickIndex] = null;\n");//No I18N
out.write("\t\tpickIndex = pickList.selectedIndex;\n");//No I18N
out.write("\t\tselectOLength = selectOptions.length;\n");//No I18N
out.write("\t}\n");//No I18N
out.write("}\n");//No I18N
// groupToggle(val) pairs t[i] with the radio or checkbox k[i] by index. A panel gets class show
// when its id equals val or its paired control is checked, and hide otherwise. Ids that are not on
// the page are skipped via the el check.
out.write("function groupToggle(val)\n");//No I18N
out.write("{\n");//No I18N
out.write("    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n");//No I18N
out.write("\n");//No I18N
out.write("   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n");//No I18N
out.write("\n");//No I18N
out.write("    for(i=0;i<t.length;i++){\n");//No I18N
out.write("        var el=document.getElementById(t[i]);\n");//No I18N
out.write("\n");//No I18N
out.write("        var kl=document.getElementById(k[i]);\n");//No I18N
out.write("        if( el  )\n");//No I18N
out.write("        {\n");//No I18N
out.write("            if(t[i]==val || kl.checked){\n");//No I18N
out.write("                el.className = \"show\";\n");//No I18N
out.write("            }\n");//No I18N
out.write("            else{\n");//No I18N
out.write("                el.className = \"hide\";\n");//No I18N
out.write("            }\n");//No I18N
out.write("        }\n");//No I18N
out.write("    }\n");//No I18N
out.write("}\n");//No I18N
// collectResources() tries table models in a fixed order: GroupView, SuperGroupView,
// ResourceGroupFilter, then CriteriaResourceFilter (switching the column to RESOURCEID), then
// SuperResourceView. The first one found is used. Each selected row with a non-null value adds a
// GROUPID hidden input to div resourceGroupIds and "&GROUPID=value" to resId. For selected values
// 5 and 9, resId gains "&GROUPID=5&GROUPID=9" and the div holds two inputs. The first non-null
// value replaces whatever the div already held; later ones append.
out.write("function collectResources()\n");//No I18N
out.write("{\n");//No I18N
out.write("\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n");//No I18N
out.write("\tvar colName = \"GROUPID\";\t//No I18N\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("         //Not sure if the call from tables CriteriaResourceFilter or SuperResourceView come here.\n");//No I18N
out.write("         //First, this is method is for groups and the elements added will have groupids only.\n");//No I18N
out.write("         //So, adding resourceid with name GROUPID seems confusing. \n");//No I18N
out.write("         //Possibly leading to issues if the call from CriteriaResourceFilter or SuperResourceView do come here - jdoe\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\tcolName = \"RESOURCEID\";\t\t//NO I18N\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar selectedIndices = tbModel.getSelectedRowIndices();\n");//No I18N
out.write("\tvar colIndex = tbModel.getColumnIndex(colName);//NO I18N\n");//No I18N
out.write("\tvar i=0;\n");//No I18N
out.write("\tfor(var count=0; count < selectedIndices.length; count++){\n");//No I18N
out.write("\t\tvar rowVal = selectedIndices[count];\n");//No I18N
out.write("\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n");//No I18N
out.write("\t\tif(colVal != null)\n");//No I18N
out.write("\t\t{\n");//No I18N
out.write("\t\t\tif(i==0)\n");//No I18N
out.write("\t\t\t{\n");//No I18N
out.write("\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n");//No I18N
out.write("\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n");//No I18N
out.write("\t\t\t\tdocument.getElementById('resourceGroupIds').innerHTML=params;\n");//No I18N
out.write("\t\t\t}\n");//No I18N
out.write("\t\t\telse\n");//No I18N
out.write("\t\t\t{\n");//No I18N
out.write("\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n");//No I18N
out.write("\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n");//No I18N
out.write("\t\t\t\tdocument.getElementById('resourceGroupIds').innerHTML= document.getElementById('resourceGroupIds').innerHTML + params;\n");//No I18N
out.write("\t\t\t}\n");//No I18N
out.write("\t\t\ti++;\n");//No I18N
out.write("\t\t}\n");//No I18N
out.write("\t}\n");//No I18N
out.write("}\n");//No I18N
// collectParams() falls back through ResourceView, ResourceGroupFilter, CriteriaResourceFilter,
// SuperResourceView and finally BulkEditSearchResult. Only the last switches the id column to
// PTRX_RID and also reads PTRX_AID. In that search-result case each selected row adds an ACCOUNTID
// input to div accountIds. Otherwise RESOURCEID inputs go to div resourceIds. The counter i moves
// only on non-null ids, so the first one found clears any earlier content.
out.write("function collectParams()\n");//No I18N
out.write("{\n");//No I18N
out.write("\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n");//No I18N
out.write("\tvar colName = \"RESOURCEID\";//NO I18N\n");//No I18N
out.write("\tvar accJsonObj = [];\n");//No I18N
out.write("\t\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModel(\"BulkEditSearchResult\");//NO I18N\n");//No I18N
out.write("\t\tcolName = \"PTRX_RID\";//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar selectedIndices = tbModel.getSelectedRowIndices();\n");//No I18N
out.write("\tvar colIndex = tbModel.getColumnIndex(colName);//NO I18N\n");//No I18N
out.write("\tvar accountColIndex = tbModel.getColumnIndex(\"PTRX_AID\");//NO I18N\n");//No I18N
out.write("\tvar i=0;\n");//No I18N
out.write("\tfor(var count=0; count < selectedIndices.length; count++){\n");//No I18N
out.write("\t    var rowVal = selectedIndices[count];\n");//No I18N
out.write("\t    var colVal = tbModel.getValueAt(rowVal, colIndex);\n");//No I18N
out.write("\t    \n");//No I18N
out.write("\t    if(colVal != null)\n");//No I18N
out.write("\t    {\n");//No I18N
out.write("\t        if(colName == \"PTRX_RID\"){\n");//No I18N
out.write("\t\t            var accColVal = tbModel.getValueAt(rowVal, accountColIndex);\n");//No I18N
out.write("\t\t            if(i==0)\n");//No I18N
out.write("\t\t\t        {\n");//No I18N
out.write("\t\t            var params=\"<input type=hidden name=ACCOUNTID value=\"+accColVal+\">\";\n");//No I18N
out.write("\t\t            document.getElementById('accountIds').innerHTML=params;\n");//No I18N
out.write("\t\t\t        }\n");//No I18N
out.write("\t\t\t        else\n");//No I18N
out.write("\t\t\t\t\t{\n");//No I18N
out.write("\t\t\t        \tvar params=\"<input type=hidden name=ACCOUNTID value=\"+accColVal+\">\";\n");//No I18N
out.write("\t\t\t            document.getElementById('accountIds').innerHTML=document.getElementById('accountIds').innerHTML+params;\n");//No I18N
out.write("\t\t\t\t\t}\n");//No I18N
out.write("                }\n");//No I18N
out.write("                else{\n");//No I18N
out.write("\t\t        if(i==0)\n");//No I18N
out.write("\t\t        {\n");//No I18N
out.write("\t\t            var params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n");//No I18N
out.write("\t\t\t\tdocument.getElementById('resourceIds').innerHTML=params;\n");//No I18N
out.write("\t\t        }\n");//No I18N
out.write("\t\t        else\n");//No I18N
out.write("\t\t\t\t{\n");//No I18N
out.write("\t\t            var params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n");//No I18N
out.write("\t\t\t\tdocument.getElementById('resourceIds').innerHTML= document.getElementById('resourceIds').innerHTML + params;\n");//No I18N
out.write("\t\t        }\n");//No I18N
out.write("\t       \t}\n");//No I18N
out.write("\t        i++;\n");//No I18N
out.write("\t    }\n");//No I18N
out.write("\t}\n");//No I18N
out.write("}\n");//No I18N
// getResourceIds() uses the same model fallback as collectParams. It returns the non-null ids of
// the selected rows, each followed by a comma. Rows holding 3 and 7 give "3,7,"; no selection
// gives an empty string.
out.write("function getResourceIds()\n");//No I18N
out.write("{\n");//No I18N
out.write("\tvar resIds = \"\";\n");//No I18N
out.write("\tvar colName = \"RESOURCEID\";//No I18N\n");//No I18N
out.write("\tvar accJsonObj = [];\n");//No I18N
out.write("\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModel(\"BulkEditSearchResult\");//NO I18N\n");//No I18N
out.write("\t\tcolName = \"PTRX_RID\";//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar selectedIndices = tbModel.getSelectedRowIndices();\n");//No I18N
out.write("\tvar colIndex = tbModel.getColumnIndex(colName);//NO I18N\n");//No I18N
out.write("\tvar i=0;\n");//No I18N
out.write("\tfor(var count=0; count < selectedIndices.length; count++){\n");//No I18N
out.write("\t\tvar rowVal = selectedIndices[count];\n");//No I18N
out.write("\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n");//No I18N
out.write("\t\tif(colVal != null)\n");//No I18N
out.write("\t\t{\n");//No I18N
out.write("\t\t\tresIds = resIds + colVal +\",\"\n");//No I18N
out.write("\t\t\ti++;\n");//No I18N
out.write("\t\t}\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\treturn resIds;\n");//No I18N
out.write("}\n");//No I18N
// getGroupIds() reads the GROUPID column from the first model found among GroupView,
// ResourceGroupFilter, CriteriaResourceFilter, SuperResourceView and SuperGroupView. It returns a
// comma-terminated list, for example "12,40,".
out.write("function getGroupIds()\n");//No I18N
out.write("{\n");//No I18N
out.write("\tvar groupIds = \"\";\n");//No I18N
out.write("\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tif(tbModel==undefined)\n");//No I18N
out.write("\t{\n");//No I18N
out.write("\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\tvar selectedIndices = tbModel.getSelectedRowIndices();\n");//No I18N
out.write("\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n");//No I18N
out.write("\tvar i=0;\n");//No I18N
out.write("\tfor(var count=0; count < selectedIndices.length; count++){\n");//No I18N
out.write("\t\tvar rowVal = selectedIndices[count];\n");//No I18N
out.write("\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n");//No I18N
out.write("\t\tif(colVal != null)\n");//No I18N
out.write("\t\t{\n");//No I18N
out.write("\t\t\tgroupIds = groupIds + colVal +\",\"\n");//No I18N
out.write("\t\t\ti++;\n");//No I18N
out.write("\t\t}\n");//No I18N
out.write("\t}\n");//No I18N
out.write("\treturn groupIds;\n");//No I18N
out.write("}\n");//No I18N
out.write("//Not sure if these variables are used anywhere.\n");//No I18N
out.write("//functions getGroupIds() and getResourceIds() are not needed if the groupIds and resourceIds are not used.\n");//No I18N
out.write("//The resourceIds and groupIds are actually fetched from the hidden div 'resourceIds' where they are stored as hidden elements - jdoe\n");//No I18N
out.write("var groupIds=\"\";\n");//No I18N
out.write("var resourceIds =\"\";\n");//No I18N
 // Which id list is computed when the script loads depends on ISFROMGROUP. Only the exact value
 // "true" selects group ids; anything else, including a missing parameter, selects resource ids.
 if(isFromGroup != null && isFromGroup.equals("true")){ //NO I18N
out.write("\n");
out.write("groupIds = getGroupIds();\n");//No I18N
} else{
out.write("\n");
out.write("resourceIds = getResourceIds();\n");//No I18N
}
out.write("\n");
out.write("</script>\n");
out.write("\n");
// The form's action and target are picked in order. Search view is tested first, so
// ISFROMSEARCH=true wins even when a group flag is also set. Next, either group flag equal to
// "true" posts to the resource-group action. Otherwise the form posts to the resource action.
out.write("<form name=\"BulkPasswordChangeForm\" ");if(isSearchView){ //NO I18N
out.write(" onsuccessfunc=\"closeDialog\" action=\"BulkPasswordChange_Account.ve\" ");
}else if((isFromGroup != null && isFromGroup.equals("true")) || (isFromSGRP != null && isFromSGRP.equals("true"))){ //NO I18N
out.write("target=\"_opener_view_ResourceGroupView\" forwardurl=\"ResourceGroupView.cc\" action=\"BulkPasswordChange_ResourceGroup.ve\" ");
}else{
out.write("target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" action=\"BulkPasswordChange_Resource.ve\" ");
}
// Submission goes through AjaxAPI.submit. validateForm and AjaxAPI.showRespMsg are named as form
// attributes for that handler to call.
out.write(" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\" style=\"margin:0px;padding:0px;\">\n");
out.write("    ");
out.write("\n");
out.write("\n");
// The CSRF value from SecurityUtil.getCSRFCookie is sent back as the pmpcp field of this form.
out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n");
out.write("\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\"/>\t\n");
// These hidden divs start empty. The scripts after the main table fill them with hidden inputs, so
// the selected ids are posted with the form. They must appear before those scripts.
out.write("\t<div id=\"resourceIds\" class=\"hide\"></div>\n");
out.write("\t<div id=\"accountIds\" class=\"hide\"></div>\n");
out.write("\t<div id=\"resourceGroupIds\" class=\"hide\"></div>\n");
out.write("<div id=\"shausrdiv\" class=\"hide\"></div>\n");
out.write("<div id=\"shausrgrpdiv\" class=\"hide\"></div>\n");
out.write("<input type=\"hidden\" name=\"pviewstatus\" id=\"pviewstatus\" value=\"false\"/>\n");
// Prints Java's true or false, so the client sees the strings "true" or "false".
out.write("<input type=\"hidden\" name=\"enforcereason\" id=\"enforcereason\" value=\"");
out.print(isEnforceReason);
out.write("\"/>\n");
// ISFROMGROUP is echoed back attribute-encoded. A missing parameter goes to
// IAMEncoder.encodeHTMLAttribute as null.
out.write("<input type=\"hidden\" name=\"ISFROMGROUP\" id=\"isfromgroup\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(isFromGroup));
out.write("\"/>\n");
out.write("<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n");
out.write("\t<tr>\n");
out.write("    <td valign=\"top\">\n");
out.write("\t\t<div style=\"margin-top:10px;margin-bottom:10px;margin-left:10px;\">\n");
if(isFromGroup != null){
out.write('\n');
out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.This_will_reset_the_password"));
out.write('\n');
}else{
out.write('\n');
out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.This_will_reset_the_password"));
out.write('\n');
}
out.write("\n");
out.write("</div>\n");
out.write("\t\t<div style=\"margin-top:10px;margin-bottom:10px;margin-left:10px;\" class=\"orange_mainhead\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.BulkPasswordChange.Password_Preference") );
out.write("</div>\n");
out.write("\t\t<div id=\"windows\" class=\"\">\n");
out.write("\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-left:10px;\">\n");
out.write("\t<tr>\n");
out.write("\t\t<td colspan=\"3\" nowrap>");
// passwd_to_use value 1 asks for a separate generated password per account and is checked by
// default. Value 2 uses the single password typed into dpass.
out.write("\t\t<input type=\"radio\" checked=\"\" value=\"1\" name=\"passwd_to_use\" id=\"generate_unique\"/>\t\t\n");
out.write("\t\t<label for=\"generate_unique\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Generate_unique_password_for_every") );
out.write("</label>");
out.write("\t\t<br/>");
out.write("\t\t<br/>\n");
out.write("        <input type=\"radio\" value=\"2\" name=\"passwd_to_use\" id=\"pwd_to_use\"/><label for=\"pwd_to_use\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.BulkPasswordChange.Use_this_password_for_all") );
out.write("</label> \n");
out.write("        :\n");
out.write("        <input type=\"password\" autocomplete=\"off\"  height=\"25\" errormsg=\"");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.CreateResource.Password_should_not_be_empty") );
out.write("\" id=\"dpass\" size=\"16\" class=\"txtbox\" name=\"password\" onKeyPress=\"setPasswordViewStatus();\"/>\n");
// spass is the read-only plain-text twin of dpass. ShowPass_Custom switches which of the two is
// visible.
out.write("        <input type=\"text\" id=\"spass\" name=\"spassword\" size=\"12\" class=\"hide\" readonly=\"\"/>\n");
out.write("\t    <select name=\"rule\" id=\"Rule1\" class=\"txtbox\" style=\"width:140px;\">\n");
out.write("   ");
	// One option per custom rule name, in list order. The option equal to defaultRule gets the
	// selected attribute. For rules [A, B] with default B, B is preselected. The generate-password
	// icon then works with whichever rule is selected in Rule1.
	for(int i=0;i<ruleName.size();i++){
out.write("\n");
out.write("   <option value=\"");
out.print(ruleName.get(i));
out.write("\" ");
if(defaultRule.equals(ruleName.get(i))){ 
out.write("selected");
}
out.write(">");
out.print(ruleName.get(i));
out.write("</option>\n");
out.write("  ");
	}
out.write("\n");
out.write("        </select>\n");
out.write("        <img width=\"16\" height=\"16\" align=\"absmiddle\" title=\"");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.GeneratePassword.Showhide_Password") );
out.write("\" onclick=\"ShowPass_Custom('dpass','spass','SIMG');\" id=\"SIMG\" class=\"hand\" src=\"");
out.print(csspath);
out.write("/images/show.gif\"/><img width=\"16\" height=\"16\" border=\"0\" align=\"absbottom\" id=\"GENPASS\" title=\"");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.EditMailAccount.Generate_Password") );
out.write("\" class=\"hand\" onclick=\"generatePassword('dpass', 'spass', 'Rule1');\" src=\"");
out.print(csspath);
out.write("/images/pas_gen.gif\"/>\n");
out.write("        &nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" id=\"Policy_ico\">\n");
out.write("        </td>\n");
out.write("\t\t</tr>\n");
out.write("\t\t<tr>\n");
out.write("\t\t<td colspan=\"3\" style=\"padding-top: 10px\">\n");
// The remote-reset checkbox is rendered only when FeatureEditionMapper reports this feature code
// enabled. Its initial checked state comes from check, set from the REMOTESYNCHECKBOX setting.
if(FeatureEditionMapper.featureEnabled((byte) 28)){
out.write("\n");
out.write("\t\t<input type=\"checkbox\" ");
out.print(check);
out.write(" value=\"on\" name=\"remote_reset\" id=\"remote_reset\"/>\t\t\n");
out.write("\t\t<label for=\"remote_reset\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.BulkPasswordChange.Apply_password_changes_to_remote") );
out.write("</label>\n");
out.write("\t\t<br/>\n");
out.write("\t\t<br/>\n");
}
out.write("\n");
out.write("\t\t</td>\n");
out.write("\t\t</tr>\n");
out.write("<tr>\n");
out.write("    <td valign=\"top\" nowrap=\"\" height=\"30\" align=\"left\">");
out.print(I18N.getMsg("java.PasswordRotationUtil.Reason") );
out.write(" </td>\n");
out.write("    <td width=\"30\" valign=\"top\" align=\"center\" >:</td>\n");
out.write("    <td><textarea class=\"txtbox\" name=\"notes\" id=\"notes\" rows=\"2\" cols=\"50\" style=\"width:490px;\"></textarea>\n");
out.write("    </td>\n");
out.write("    </tr>\n");
out.write("\t</table>\n");
out.write("<div class=\"textrow\" style=\"line-height: 10px; padding-bottom: 10px; padding-left: 10px; padding-top: 10px;\">\n");
out.write("    <strong>");
out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.Notify_the_following_users_after"));
out.write("</strong><br/><br/>\n");
// PassShaOwnTy2 stays hidden. PassShaOwnTy3 and its link open popup 3 (tooltip3 below) for
// choosing the users or user groups to notify.
out.write("    <input type=\"checkbox\" class=\"hide\" id=\"PassShaOwnTy2\" name=\"PassShaOwnTy2\"/>\n");
out.write("    <input type=\"checkbox\" id=\"PassShaOwnTy3\" name=\"PassShaOwnTy3\"/>");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Other_users") );
out.write("&nbsp;<a id=\"link3\" onclick=\"pmpDropDown('PassShaOwnTy3','3',100,300);\" href=\"#\"><span style=\"color: rgb(4, 122, 255);\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.reports.ScheduleReport.Select__View") );
out.write("</span></a>\n");
out.write("<br/><br/><input type=\"checkbox\" value=\"on\" id=\"shanotifyMailid\" name=\"shaemailbutton\"/><label for=\"shanotifyMailid\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids") );
out.write("</label>&nbsp;<input type=\"text\" height=\"20\" value=\"\" id=\"shaMailId\" size=\"25\" class=\"txtbox\" onKeyPress=\"checkShaNotifyMail();\" name=\"shamailid\"/><br><br>&nbsp;");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails") );
out.write("\n");
out.write("</div>\n");
out.write("\t\t</div>\n");
out.write("\t</td>\n");
out.write("    </tr>\n");
out.write("\t<tr><td class=\"grad_shad\"></td></tr>\n");
out.write("\t<tr>\n");
out.write("\t  <td valign=\"bottom\" height=\"30\"><div align=\"center\">\n");
out.write("<button   ");
 // On a server where neither slave check is true, Save is a real submit guarded by
 // validateBulkResetPassword(). Otherwise it is a plain disabled-style button carrying the
 // slaveTitle tooltip, so it cannot submit the form.
 if(!com.adventnet.passtrix.client.util.ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()) { 
out.write(" type=\"submit\" class=\"uni_button\" onClick=\"return validateBulkResetPassword();\"");
} else{
out.write(" type=\"button\" class=\"uni_button_disabled\" ");
out.print(slaveTitle);
}
out.write(" ><span><em>");
out.print(I18N.getMsg("Save") );
out.write("</em></span></button>\n");
out.write("&nbsp;&nbsp;\n");
out.write("<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel") );
out.write("</em></span></button>\n");
out.write("</div>\n");
out.write("</td>\n");
out.write("    </tr>\n");
out.write("\t<tr><td><div class=\"Note_cc help_ccontent\" style=\"margin-top:8px;margin-left:8px;margin-bottom:5px;\"><strong><img style=\"margin-right:3px;\" src=\"");
out.print(csspath);
out.write("/images/information.gif\"/>");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note") );
out.write(" </strong>\n");
if(isFromGroup != null && isFromGroup.equals("true")){
out.write('\n');
out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.You_can_perform_password_reset"));
out.write('\n');
}else {
out.write('\n');
out.print(I18N.getMsg("jsp.resources.BulkPasswordChange.You_can_perform_password_reset"));
}
out.write("\n");
out.write("</div>\n");
// Fills the hidden id containers now that they exist. A group request runs collectResources. A
// super-group request writes one GROUPID input from the request's GROUPID parameter,
// attribute-encoded, into resourceIds. Everything else runs collectParams.
if(isFromGroup != null && isFromGroup.equals("true")){
out.write("\n");
out.write("<script>\n");
out.write("collectResources();\n");
out.write("</script>\n");
} else if(isFromSGRP != null && isFromSGRP.equals("true")){
out.write("\n");
out.write("<script>\n");
out.write("\tdocument.getElementById('resourceIds').innerHTML= '<input type=\"hidden\" name=\"GROUPID\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(groupId));
out.write("\"/>';\n");
out.write("</script>\n");
} else {
out.write("\n");
out.write("<script>\n");
out.write("collectParams();\n");
out.write("</script>\n");
}
out.write("\n");
out.write("</td></tr>\n");
out.write("</table>\n");
out.write("\n");
out.write("\n");
out.write("\n");
out.write("\n");
// Popup 3 lives inside the form, so the notification lists in it post along with the rest. Its
// header row lets captureSB drag the popup, and the close button hides it through hideToolTip_div.
out.write("<div class=\"change_configure\" id=\"tooltip3\">\n");
out.write("<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
out.write("  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
out.print(I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
out.write("\">\n");
out.write("    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Notify_User_Audit_to") );
out.write("</td>\n");
out.write("\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n");
out.write("    <td class=\"div_right_curve\"  style=\"cursor:move;\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("  </tr>\n");
out.write("  <tr>\n");
out.write("    <td class=\"div_left_side\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n");
out.write("\n");
out.write("<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n");
out.write("<tr>\n");
out.write("<td height=\"35\" nowrap  align=\"left\">\n");
// The two radios toggle between the user-list panel and the user-group panel through groupToggle.
// The user list is the one shown at first.
out.write("\t<input type=\"radio\" name=\"notifybutton\"  value=\"notifyuser\"  id=\"shanotifyUser\"  onclick=\"groupToggle('shaotherUsers');\" checked >\n");
out.write("<label for=\"shanotifyUser\"><img src=\"");
out.print(csspath);
out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users") );
out.write("</label> \n");
out.write("&nbsp;&nbsp;\n");
out.write("<input type=\"radio\" name=\"notifybutton\"  id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"notifyusergroup\">\n");
out.write("<label for=\"shanotifyUsergrp\"><img src=\"");
out.print(csspath);
out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups") );
out.write("</label> \n");
out.write("<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups") );
out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.padminusergroups.view_details") );
out.write("</span></a>)</span>\n");
out.write("</td>\n");
out.write("    </tr>\n");
out.write("<tr>\n");
out.write("<td  align=\"left\">\n");
out.write("<div class=\"show\" id=\"shaotherUsers\">\n");
out.write("<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n");
out.write("<tr>\n");
out.write(" <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.reports.ScheduleReport.Users_list") );
out.write(" </span> </td>\n");
out.write(" <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n");
out.write(" <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified") );
out.write(" </span></td>\n");
out.write("</tr>\n");
out.write("<tr>\n");
out.write("<td align=\"left\" valign=\"top\" >\n");
// Left list of notifiable users. Options are built from the role tables in a fixed order:
// administrators, password administrators, auditors, then plain users. Each role has its own CSS
// class, which matches the legend icons below the lists.
out.write("<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n");
out.write("\n");
out.write(" ");
// Each option's value is the user id stored under USERID_<i>. Its label is the audit name from
// PMPUtils, HTML-encoded. The loop bound is the halved table size computed earlier.
for(int i=0;i<TAusersSize;i++)
            { 
            String key1 = "USERID_"+i; //NO I18N
out.write("\n");
out.write("\t <option value=\"");
out.print((Long)TAusers.get(key1));
out.write("\" CLASS=\"adminhigh\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)TAusers.get(key1),true)) );
out.write("</option>\n");
}
for(int i=0;i<TPAusersSize;i++)
            { 
            String key1 = "USERID_"+i; //NO I18N
out.write("\n");
out.write("\t <option value=\"");
out.print((Long)TPAusers.get(key1));
out.write("\" CLASS=\"padminhigh\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)TPAusers.get(key1),true)));
out.write("</option>\n");
}
for(int i=0;i<TPAudusersSize;i++)
            { 
            String key1 = "USERID_"+i; //NO I18N
out.write("\n");
out.write("\t <option value=\"");
out.print((Long)TPAudusers.get(key1));
out.write("\" CLASS=\"paudithigh\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)TPAudusers.get(key1),true)));
out.write("</option>\n");
}
for(int i=0;i<TusersSize;i++)
            { 
            String key1 = "USERID_"+i; //NO I18N
out.write("\n");
out.write("\t <option value=\"");
out.print( (Long)Tusers.get(key1) );
out.write("\" CLASS=\"userhigh\">");
out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)Tusers.get(key1),true)));
out.write("</option>\n");
}
out.write("\n");
out.write("</select>\n");
out.write("</td>\n");
out.write("<td valign=\"middle\" width=\"40\" align=\"center\" >\n");
// The arrow buttons move selections between the source list and ShaNotifiedUser through addadmin
// and deladmin. Only the right-hand list holds the users chosen for notification.
out.write("<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n");
out.write("<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n");
out.write("</td>\n");
out.write("<td align=\"left\" valign=\"top\">\n");
out.write("<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n");
out.write(" </select>\n");
out.write("</td>\n");
out.write("</tr>\n");
out.write("</table>\n");
out.write("\n");
out.write("<div align=\"center\" style=\"margin-top:5px;\">\n");
// showOthers gets the popup, its number, the checkbox and the chosen list. It applies the choice
// made in this panel to checkbox PassShaOwnTy3.
out.write("<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.IntegrityCheck.Ok") );
out.write("</em></span></button>\n");
out.write("</div>\n");
out.write("<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\">\n");
out.write("<img src=\"");
out.print(csspath);
out.write("/images/admin_id.gif\">&nbsp;");
out.print( com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Administrators"));
out.write("&nbsp;&nbsp; <img src=\"");
out.print(csspath);
out.write("/images/padmin_id.gif\">&nbsp;");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators") );
out.write(" &nbsp;&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/pauditor_id.gif\">&nbsp;");
out.print( com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Password_Auditors") );
out.write("\n");
out.write("</div>\n");
out.write("<div  style=\"margin-top:10px;\"><img src=\"");
out.print(csspath);
out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname") );
out.write("</div>\n");
out.write("</div>\n");
out.write("\n");
out.write("<div class=\"hide\" id=\"shaotherUsrGrp\">\n");
out.write("<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n");
out.write("<tr>\n");
out.write("<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
out.write(" </span> </td>\n");
out.write("<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n");
out.write("<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
out.write("</span></td>\n");
out.write("</tr>\n");
out.write("<tr><td align=\"left\" valign=\"top\">\n");
out.write("<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n");
out.write(" ");
// getUserGroupHash maps each user group id to its name, one option per entry. The display order
// follows HashMap iteration and is not sorted.
HashMap hash = BulkPasswordChangeUtil.getUserGroupHash();
                                      Set keys = hash.keySet();
                                      int maxindex = keys.size();
                                      Iterator itr = keys.iterator();
                                      while(itr.hasNext()){
					            Long ugId = (Long)itr.next();
                                                    String userGroupName = (String) hash.get(ugId);
out.write("\n");
out.write("\t <option value=\"");
out.print(ugId);
out.write("\" class=\"userhigh\">");
out.print(userGroupName);
out.write("</option> \n");
 } 
out.write("\n");
out.write("</select>\n");
out.write("</td>\n");
out.write("<td width=\"40\" align=\"center\" valign=\"middle\" >\n");
out.write("<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n");
out.write("<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\">\n");
out.write("</td>\n");
out.write("<td align=\"left\" valign=\"top\" >\n");
out.write("<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n");
out.write("</select>\n");
out.write(" </td>\n");
out.write("                </tr>\n");
out.write("              </table>\n");
out.write("\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n");
// Same confirm step as the user panel, but passing the notified-group list ShaNotifiedUserGrp.
out.write("<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\" class=\"uni_button\"><span><em>");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.IntegrityCheck.Ok") );
out.write("</em></span></button>\n");
out.write("</div>\n");
out.write("              <div  style=\"margin-top:10px;\"><img src=\"");
out.print(csspath);
out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
out.print( com.adventnet.i18n.I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group") );
out.write("</div>\n");
out.write("          </div></td>\n");
out.write("      </tr>\n");
out.write("\n");
out.write("    </table>\n");
out.write("\t</td>\n");
out.write("    <td class=\"div_right_side\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("  </tr>\n");
out.write("  <tr>\n");
out.write("    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
out.print(csspath);
out.write("/images/spacer.gif\"/></td>\n");
out.write("  </tr>\n");
out.write("</table>\n");
out.write("</div>\n");
out.write("</form>\n");
out.write("\n");
// The policy popup sits outside the form and starts hidden. The ShowDiv script at the end shows it
// when the Policy_ico icon is clicked.
out.write("<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n");
out.write("<div class=\"policy_pop\" style=\"width: 473px;\">\n");
out.write("<!--div style=\"background:#FFFFFF; width:480px; border:1px solid #9ba2a9;\"-->\n");
// Loads the default rule's record by its policy id and reads one row each from AaaPasswordRule and
// Ptrx_PasswordRule. The int and boolean fields are unboxed directly, so each of those columns
// must hold a value.
Long ruleId = PMPUtils.getPolicyId(defaultRule);           	
                  	DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
			Row rw = dataObj.getRow("AaaPasswordRule");
			String name = (String)rw.get("NAME");			
			int minLength = (Integer)rw.get("MIN_LENGTH");
			int maxLength = (Integer)rw.get("MAX_LENGTH");                   
			boolean mixedCase = (Boolean)rw.get("REQ_MIXEDCASE");
                     	boolean allowLogin = (Boolean)rw.get("LOGINNAME_INDEPNDT");
                     	int noOfSpl = (Integer)rw.get("NUMOF_SPLCHAR");
                    	boolean beginChar = (Boolean)rw.get("BEGINWITH_LETTER");
                     	
                   	Row rw1 = dataObj.getRow("Ptrx_PasswordRule");			     
                     	int noOfNumber = (Integer)rw1.get("NUMOFNUMERAL");			
			int noOfLower = (Integer)rw1.get("NUMOFLOWERCASE");
			int noOfUpper = (Integer)rw1.get("NUMOFUPPERCASE");
			String desc = (String)rw1.get("PASSWDRULENAME");			
			int oldPassNum = (Integer)rw1.get("OLDPASSWDNUM");	
			String reqSpl = (String)rw1.get("SPLCHAR");
			String allowNumber = (String)rw1.get("NUMBERS");
			int expDate = (Integer)rw1.get("VALIDITYPERIOD");
			String expiryDate = null;	  		
			// A validity period above zero becomes a display string, for example 90 gives "90 "
			// followed by the localized word for days. Zero or less leaves expiryDate null, and
			// the expiry bullet is skipped.
			if(expDate > 0){
				expiryDate = expDate+" "+I18N.getMsg("jsp.resources.passwordreset.ChangePassword.days");
			} 

out.write("\n");
out.write("<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:5px 5px 10px 0px;\">\n");
out.write("  <tr>\n");
out.write("    <td colspan=\"4\" align=\"left\" style=\"padding:0px;\">\n");
out.write("\t<ul class=\"policyList\">\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
// The length bullet is always shown and takes minLength and maxLength as message arguments, for
// example 8 and 32. The bullets after it each depend on a flag of the loaded rule.
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to",new Object[]{minLength,maxLength}));
out.write(" </li>\n");
out.write("\t");
// Mixed case adds two bullets: a general mixed-case line, and the required upper and lower case
// counts passed in that order.
if(mixedCase){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
out.write("</li>\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case",new Object[]{noOfUpper, noOfLower}));
out.write("</li>\n");
out.write("\t");
}
// NUMBERS is a string flag. "true" shows the plain minimum-numerals message, "none" shows the
// "unless" variant, and any other value adds no numerals bullet.
if(allowNumber.equals("true")){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers",new Object[]{noOfNumber}));
out.write("</li>\n");
out.write("\t");
}else if(allowNumber.equals("none")){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless",new Object[]{noOfNumber}));
out.write("</li>\n");
out.write("\t");
}
// SPLCHAR follows the same three-way rule: "true", "none" or no bullet. Both messages show the
// NUMOF_SPLCHAR count.
if(reqSpl.equals("true")){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl",new Object[]{noOfSpl}));
out.write("</li>\n");
out.write("\t");
}else if(reqSpl.equals("none")){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless",new Object[]{noOfSpl}));
out.write("</li>\n");
out.write("\t");
}
if(beginChar){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an"));
out.write("</li>\n");
out.write("\t");
}
if(allowLogin){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("java.ClientUtil.Password_can_not_contain_login"));
out.write("</li>\n");
out.write("\t");
}
// The password-history bullet appears only when the rule remembers at least one old password.
if(oldPassNum > 0){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_can_not_be_the",new Object[]{oldPassNum}));
out.write("</li>\n");
out.write("\t");
}
if(expiryDate != null){
out.write("\n");
out.write("\t<li><img src=\"");
out.print(csspath);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_expires_in_expiryDate",new Object[]{expiryDate}));
out.write("</li>\n");
out.write("\t");
}
out.write("\n");
out.write("</td>\n");
out.write("  </tr>\n");
out.write("</table>\n");
out.write("</div>\n");
out.write("</div>\n");
out.write("<script>\n");
// Ties the Policy_ico icon to Policy_div. A click shows or hides it, placed 12 pixels below the
// icon's centre with no effect.
out.write("var ttip5 = new ShowDiv('Policy_ico','Policy_ico', 'Policy_div',{showEvent:\"click\",hideEvent:\"click\",offsetLeft:0, offsetTop:12,effect:\"none\",relativeTo:\"center\",duration:0.1});//NO I18N\n");
out.write("</script>\n");

    }
    catch (Throwable t) {
      // SkipPageException means the page ended on purpose and is ignored. For any other error,
      // buffered output is flushed if the response is already committed, or discarded if not, so
      // that handlePageException can render the error.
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
        // Without a page context the error is wrapped in a ServletException. This happens when
        // getPageContext itself failed.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, so the page context is returned to the factory after success, a
      // handled error, or a rethrow.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
