/*
 * Serves the bulk resource discovery dialog as HTML. _jspService admits only GET, POST, HEAD or
 * error dispatches, takes a page context, reads request, session and system-property state, and
 * writes markup and inline script in one pass through a single JspWriter. When feature (byte) 24
 * is enabled and the server is not a slave server, it renders a POST form with a
 * randomize-passwords checkbox and a notification popup listing users and user groups; otherwise
 * it renders a not-permitted panel. Inline script copies the selected resource or group ids from
 * whichever table model exists into hidden inputs before AjaxAPI submits the form. The one page
 * context is released in the finally block.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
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

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class BulkResourceDiscovery_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance and request; it supplies the page context per request and the JSP
   * application context used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block below and handed out unchanged by getDependants; each key is
   * the path of an included fragment.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  /**
   * Both fields are set once per servlet instance in _jspInit from the servlet config; the service
   * method shown here does not read them.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so the JSP runtime sees exactly the entries put in the static
   * block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * The package and class import sets returned here and below are built in the static blocks and
   * describe the imports the page declares, for the JSP runtime's use.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Looks up the JSP application context for this servlet context and keeps its EL expression
    // factory for the life of the instance.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Builds the whole response. The order is fixed: method check, page context setup, page-wide
   * variables and JavaScript flags, then either the form or the error panel, with cleanup in
   * finally.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any other method gets 405 and no page context is created, except when the request arrives
    // through an error dispatch, which is rendered whatever its method.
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


    // Everything that writes output lives in this try so any Throwable, including a
    // NullPointerException from a missing request attribute, reaches the page error handling
    // below.
    try {
      response.setContentType("text/html");
      // Arguments are: no error page URL, a session is required, an 8192-byte output buffer, and
      // auto-flush on. Because a session is requested, session below is non-null for the
      // PERSONALIZE writes.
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
 // VIEW_CTX must be set as a request attribute before this page runs; if it is absent, vc is null
 // and getUniqueId throws, which the catch block turns into a page exception.
 ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
    String viewName  =  vc.getUniqueId() ;
    String themeDir=(String)request.getAttribute("THEME_DIR");
    String strViewXML = vc.getReferenceId();

    // Only the exact strings TRUE or FALSE change the session flag; an absent or other value
    // leaves any earlier PERSONALIZE setting in place.
    if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE")) )
        session.setAttribute("PERSONALIZE","TRUE");//NO I18N
    if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE")) )
        session.setAttribute("PERSONALIZE","FALSE");//NO I18N

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");



    // Requires an authenticated request: with no user principal getName is called on null and the
    // page fails through the catch block.
    String userName = request.getUserPrincipal().getName();
    // css.path is a JVM-wide system property, so it is shared across all requests and users. The
    // first request that finds it unset stores its own THEME_DIR there; later requests reuse that
    // stored value. If THEME_DIR is missing, string concatenation stores the text null.
    String csspath = System.getProperty("css.path","");
    if(System.getProperty("css.path")==null){
     csspath = request.getAttribute("THEME_DIR")+"";
     System.setProperty("css.path",""+csspath);
    }

    // Defaults describe an enabled submit control; the block below swaps them for disabled styles
    // and a red hover tip when the server is a slave or MSSQL slave.
    String submitType = "submit";
    String slaveTitle = "";
    String submitClass="save_btn";
    String nextClass="next_spl";

    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
       submitType = "button";
       // slaveTitle is raw markup holding onmouseover and onmouseout handlers. It is printed
       // directly inside the Save button tag further down, so the localized message it embeds ends
       // up inside a single-quoted JavaScript string.
       slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
       submitClass="save_btn_disabled";
       nextClass="nextd_spl";
    }
    // Each of the four server-role checks below emits a global JavaScript variable holding the
    // string 'true' or 'false' rather than a boolean, so client code must compare against those
    // strings.
    if(ClientUtil.isSlave()){
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else {
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 
 } 
      out.write('\n');
 if(ClientUtil.isSlaveServer()){ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else {  
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
 
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 
 } 
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write("\n\n\n\n");

// Resolved before the feature check because only the not-permitted panel in the else branch uses
// it for its image paths.
String themesDir  = ThemesAPI.getThemeDirForRequest(request);

// Gate for the whole form: the feature flag must be on and the server must not be a slave server.
// ClientUtil.isSlaveServer is read here as a field, while the script flag above calls the method
// of the same name.
if(FeatureEditionMapper.featureEnabled((byte) 24) && !ClientUtil.isSlaveServer){

      out.write('\n');

// The user id is turned into text and parsed back as a long; if it is not numeric, parseLong
// throws and the catch block handles it.
String userId = PersistenceHandler.getUserId(request)+"";
String isSuper = ResourceUtils.isSuperAdmin(Long.parseLong(userId))+"";

// Marks the session as being in a bulk password change flow; the value is the same constant string
// as the key.
request.getSession().setAttribute("BULK_PASS_CHANGE","BULK_PASS_CHANGE");

	Long resId=-1L;
	AccessControlUtils.getAccessControlAllAdmins(resId);
	AccessControlUtils.getAccessControlAllUsers(resId);
	
    // ISFROMGROUP, isFromSGRP and GROUPID decide the form action, the intro text and how the
    // hidden id inputs are filled; only ISFROMGROUP and GROUPID are echoed into the page, both
    // HTML-attribute encoded.
    String isFromGroup = request.getParameter("ISFROMGROUP");
    String isFromSGRP =  request.getParameter("isFromSGRP");
    String gId =  request.getParameter("GROUPID");
	
	java.util.ArrayList customrule=PersistenceHandler.getCustomRuleName();
	String defaultpasswordpolicy=PersistenceHandler.getDefaultRule();
	// One table per role feeds the notification user list. The true argument is passed identically
	// for all four roles.
	Hashtable Tusers=PersistenceHandler.getUsers("Password User",true);
    Hashtable TAusers=PersistenceHandler.getUsers("Administrator",true);  
    Hashtable TPAusers=PersistenceHandler.getUsers("Password Administrator",true);
    Hashtable TPAudusers=PersistenceHandler.getUsers("Password Auditor",true);	 
	// The number of users is taken as half the table size and keys USERID_0 up to count minus one
	// are read. For a table of 6 entries the count is 3, so USERID_0, USERID_1 and USERID_2 are
	// read; other keys in the table are never looked up. An odd size rounds down.
	int TusersSize=Tusers.size()/2;
    int TAusersSize=TAusers.size()/2;
	int TPAusersSize=TPAusers.size()/2;
	int TPAudusersSize=TPAudusers.size()/2;
    // isEnforceReason is later written into the hidden enforcereason field as true or false; the
    // remote sync setting only decides whether check holds the attribute text checked or is empty.
    boolean isEnforceReason = PMPUtils.isSettingEnabled("ENFORCEREASON");
    boolean isRemoteSyncChkBox = PMPUtils.isSettingEnabled("REMOTESYNCHECKBOX");

    
    String check = "checked";
    if(isRemoteSyncChkBox == false)
        check = ""; //NO I18N

      // addadmin copies every selected option from list str into list str2, keeping text, value
      // and CSS class. Its while loop ends only when selectedIndex becomes -1, which happens when
      // singleSelect is truthy and each copied option is removed from the source. deladmin,
      // written next, does the reverse move.
      out.write("\n<script>\n\tvar resId = \"\";\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n");
      out.write("\t}\n\treturn true;\n}\n\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0;\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\nfunction groupToggle(val)\n{\n    var t=new Array(\"otherUsrGrp\",\"otherUsers\",\"otherMailId\",\"chaotherUsrGrp\",\"chaotherUsers\",\"chaotherMailId\",\"shaotherUsrGrp\",\"shaotherUsers\",\"shaotherMailId\");\n\n   var k=new Array(\"notifyUsergrp\",\"notifyUser\",\"notifyMailid\",\"chanotifyUsergrp\",\"chanotifyUser\",\"chanotifyMailid\",\"shanotifyUsergrp\",\"shanotifyUser\",\"shanotifyMailid\");\n");
      // groupToggle shows the element whose id equals val, plus any element whose paired radio or
      // checkbox in array k is checked; the two arrays must stay index-aligned. collectResources
      // takes the first defined table model in the order GroupView, SuperGroupView,
      // ResourceGroupFilter, then CriteriaResourceFilter with column RESOURCEID, then
      // SuperResourceView.
      out.write("\n    for(i=0;i<t.length;i++){\n        var el=document.getElementById(t[i]);\n\n        var kl=document.getElementById(k[i]);\n        if( el  )\n        {\n            if(t[i]==val || kl.checked){\n                el.className = \"show\";\n            }\n            else{\n                el.className = \"hide\";\n            }\n        }\n    }\n}\nfunction collectResources()\n{\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tvar colName = \"GROUPID\";\t//No I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n         //Not sure if the call from tables CriteriaResourceFilter or SuperResourceView come here.\n         //First, this is method is for groups and the elements added will have groupids only.\n         //So, adding resourceid with name GROUPID seems confusing. \n         //Possibly leading to issues if the call from CriteriaResourceFilter or SuperResourceView do come here - jdoe\n\tif(tbModel==undefined)\n");
      // For every selected row with a non-null id, collectResources appends a hidden GROUPID input
      // to the resourceIds div; the first one replaces the div's content. For rows with ids 4 and
      // 7 the div ends with two hidden GROUPID inputs, values 4 and 7, and resId gains
      // &GROUPID=4&GROUPID=7.
      out.write("\t{\n\t\tcolName = \"RESOURCEID\";\t\t//NO I18N\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(colName);//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceIds').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tresId = resId + \"&GROUPID=\"+colVal;//NO I18N\n\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceIds').innerHTML= document.getElementById('resourceIds').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\nfunction collectParams()\n{\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n");
      // collectParams tries ResourceView, ResourceGroupFilter, CriteriaResourceFilter and
      // SuperResourceView with column RESOURCEID, then falls back to BulkEditSearchResult with
      // column PTRX_RID, and writes one hidden RESOURCEID input per selected row into the
      // resourceIds div.
      out.write("\tvar colName = \"RESOURCEID\";//NO I18N\n\tvar accJsonObj = [];\n\t\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"BulkEditSearchResult\");//NO I18N\n\t\tcolName = \"PTRX_RID\";//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(colName);//NO I18N\n\tvar accountColIndex = tbModel.getColumnIndex(\"PTRX_AID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t    var rowVal = selectedIndices[count];\n\t    var colVal = tbModel.getValueAt(rowVal, colIndex);\n\t    \n\t    if(colVal != null)\n\t    {\n\t        if(i==0)\n\t        {\n\t            var params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\tdocument.getElementById('resourceIds').innerHTML=params;\n\t        }\n");
      // getResourceIds and getGroupIds search the same kinds of table models and return ids joined
      // with a trailing comma, so selected ids 5 and 9 give the string 5,9, with a comma at the
      // end, and no selection gives an empty string.
      out.write("\t        else\n\t\t\t{\n\t            var params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\tdocument.getElementById('resourceIds').innerHTML= document.getElementById('resourceIds').innerHTML + params;\n\t        }\n\t        i++;\n\t    }\n\t}\n}\nfunction getResourceIds()\n{\n\tvar resIds = \"\";\n\tvar colName = \"RESOURCEID\";//No I18N\n\tvar accJsonObj = [];\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"BulkEditSearchResult\");//NO I18N\n\t\tcolName = \"PTRX_RID\";//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(colName);//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n");
      out.write("\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tresIds = resIds + colVal +\",\"\n\t\t\ti++;\n\t\t}\n\t}\n\treturn resIds;\n}\nfunction getGroupIds()\n{\n\tvar groupIds = \"\";\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tgroupIds = groupIds + colVal +\",\"\n\t\t\ti++;\n\t\t}\n\t}\n\treturn groupIds;\n}\n//Not sure if these variables are used anywhere.\n");
      out.write("//functions getGroupIds() and getResourceIds() are not needed if the groupIds and resourceIds are not used.\n//The resourceIds and groupIds are actually fetched from the hidden div 'resourceIds' where they are stored as hidden elements - jdoe\nvar groupIds=\"\";\nvar resourceIds =\"\";\n");
 // Only the exact value true fills groupIds from the group tables; every other case, including an
 // absent parameter, fills resourceIds. This runs while the page loads, so it reads whatever rows
 // are selected at that moment.
 if(isFromGroup!=null && isFromGroup.equals("true")){ 
      out.write("\ngroupIds = getGroupIds();\n");
 } else{ 
      out.write("\nresourceIds = getResourceIds();\n");
 } 
      out.write("\n</script>\n<form name=\"BulkResourceDiscovery\" ");
 // The same exact-true test picks the form target, forward URL and server action, so group and
 // resource submissions go to different handlers and refresh different opener views.
 if(isFromGroup!=null && isFromGroup.equals("true")){ 
      out.write("target=\"_opener_view_ResourceGroupView\" forwardurl=\"ResourceGroupView.cc\" action=\"BulkResourceDiscovery_ResourceGroup.ve\" ");
 } else { 
      out.write("target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" action=\"BulkResourceDiscovery_Resource.ve\" ");
 } 
      // Submission goes through AjaxAPI.submit, with validateForm as the validation hook and
      // AjaxAPI.showRespMsg reporting the result; the inline onsubmit return value decides whether
      // a normal submit also happens.
      out.write(" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this);\" style=\"margin:0px;padding:0px;\">\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\"/>\t\n        ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is copied into the hidden pmpcp field so that the POST carries it as
      // a form parameter as well.
      out.print(SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      // The resourceIds div is written before any script that fills it, so the inline calls near
      // the end of the form can find it with getElementById.
      out.write("\n\t<div id=\"resourceIds\" class=\"hide\"></div>\n\t<div id=\"accountId\" class=\"hide\"></div>\n<div id=\"shausrdiv\" class=\"hide\"></div>\n<div id=\"shausrgrpdiv\" class=\"hide\"></div>\n<input type=\"hidden\" name=\"pviewstatus\" id=\"pviewstatus\" value=\"false\"/>\n<input type=\"hidden\" name=\"enforcereason\" id=\"enforcereason\" value=\"");
      out.print(isEnforceReason);
      out.write("\"/>\n<input type=\"hidden\" name=\"ISFROMGROUP\" id=\"isfromgroup\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(isFromGroup));
      out.write("\"/>\n<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n    <td valign=\"top\">\n\t\t<div style=\"margin-top:10px;margin-bottom:10px;margin-left:10px;\">\n");
 // Unlike the other checks this one only tests for presence, so ISFROMGROUP with any value,
 // including false, selects the group wording.
 if(isFromGroup!=null){ 
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.discovery.BulkResourceDiscovery.This_will_group"));
      out.write('\n');
 } 
 else { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.discovery.BulkResourceDiscovery.This_will"));
      out.write('\n');
 } 
      out.write("\n</div>\n<div class=\"textrow\" style=\"line-height: 10px; padding-bottom: 10px; padding-left: 10px; padding-top: 10px;\">\n<strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.BulkResourceDiscovery.Randomize_passwords_after_discovery"));
      out.write("</strong><br/><br/>\n<input type=\"checkbox\" name=\"resetPassCheck\" id=\"resetPassCheck\" value=\"choose\">&nbsp;<label for=\"resetPassCheck\">");
      out.print(I18N.getMsg("jsp.resources.discovery.BulkResourceDiscovery.Reset_password_for_newly"));
      out.write("</label>\n</div>\n<div class=\"textrow\" style=\"line-height: 10px; padding-bottom: 10px; padding-left: 10px; padding-top: 10px;\">\n    <strong>");
      out.print(I18N.getMsg("jsp.resources.discovery.BulkResourceDiscovery.Notify_the"));
      out.write("</strong><br/><br/>\n    <input type=\"checkbox\" class=\"hide\" id=\"PassShaOwnTy2\" name=\"PassShaOwnTy2\"/>\n    <input type=\"checkbox\" id=\"PassShaOwnTy3\" name=\"PassShaOwnTy3\"/>");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Other_users"));
      out.write("&nbsp;<a id=\"link3\" onclick=\"showDropDown2('PassShaOwnTy3','3',-210,10);\" href=\"#\"><span style=\"color: rgb(4, 122, 255);\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Select__View"));
      out.write("</span></a>\n<br/><br/><input type=\"checkbox\" value=\"on\" id=\"shanotifyMailid\" name=\"shaemailbutton\"/><label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids"));
      out.write("</label>&nbsp;<input type=\"text\" height=\"20\" value=\"\" id=\"shaMailId\" size=\"25\" class=\"txtbox\" onKeyPress=\"checkShaNotifyMail();\" name=\"shamailid\"/><br><br>&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails"));
      out.write("\n</div>\n\t\t</div>\n\t</td>\n    </tr>\n\t<tr><td class=\"grad_shad\"></td></tr>\n\t<tr>\n\t  <td valign=\"bottom\" height=\"30\"><div align=\"center\">\n<button   ");
 // Save submits only when the server is neither a slave nor an MSSQL slave; in those two cases it
 // becomes a plain button with the disabled class and the tooltip markup built earlier. The two
 // checks here mirror the ones that built slaveTitle.
 if(!ClientUtil.isSlave() && !ClientUtil.isMSSQLSlave()){ 
      out.write(" type=\"submit\" class=\"uni_button\" onClick=\"return validateBulkDiscovery();\"");
 } else { 
      out.write(" type=\"button\" class=\"uni_button_disabled\" ");
      out.print(slaveTitle);
 } 
      out.write(" ><span><em>");
      out.print( I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</div>\n</td>\n    </tr>\n\t<tr><td><div class=\"Note_cc help_ccontent\" style=\"margin-top:8px;margin-left:8px;margin-bottom:5px;\"><strong><img style=\"margin-right:3px;\" src=\"");
      out.print(csspath);
      out.write("/images/information.gif\"/>");
      out.print( I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note"));
      out.write(" </strong>\n");
 // Both branches print the same message key; the group branch adds a trailing newline.
 if(isFromGroup!=null && isFromGroup.equals("true")){ 
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.BulkResourceDiscovery.Randomize_password_note"));
      out.write('\n');
 }else{ 
      out.write('\n');
      out.print(I18N.getMsg("jsp.resources.BulkResourceDiscovery.Randomize_password_note"));
 } 
      out.write("\n</div>\n");
 // Fills the hidden id inputs once the resourceIds div exists: group selections go through
 // collectResources, a super-group request writes one GROUPID taken from the request, and
 // everything else goes through collectParams. With isFromSGRP=true and GROUPID=12, the div
 // receives one hidden GROUPID input of value 12.
 if(isFromGroup!=null && isFromGroup.equals("true")){ 
      out.write("\n<script>\ncollectResources();\n</script>\n");
 } else  if(isFromSGRP!=null && isFromSGRP.equals("true")){ 
      out.write("\n<script>\n\tdocument.getElementById('resourceIds').innerHTML= '<input type=\"hidden\" name=\"GROUPID\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(gId));
      out.write("\"/>';\n</script>\n");
 } else{ 
      out.write("\n<script>\ncollectParams();\n</script>\n");
 } 
      // tooltip3 is the notification popup opened by the Select link next to the Other users
      // checkbox; captureSB on its title row lets it be dragged, and the close button hides it
      // through hideToolTip_div.
      out.write("\n</td></tr>\n</table>\n\n\n\n<div class=\"change_configure\" id=\"tooltip3\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr onMouseDown=\"captureSB(event,'tooltip3');\" title=\"");
      out.print( I18N.getMsg("jsp.ResourceDetails.Drag_to_move"));
      out.write("\">\n    <td class=\"div_left_curve\" style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_mid_bg\" style=\"padding-left:5px;cursor:move;\">");
      out.print(I18N.getMsg("jsp.audit.useraudit.UserAuditConf.Notify_User_Audit_to"));
      out.write("</td>\n\t\t<td class=\"div_mid_bg\"><a><input class=\"closeButton\" onclick=\"hideToolTip_div('tooltip3','3')\" type=\"button\" value=\"\"></a></td>\n    <td class=\"div_right_curve\"  style=\"cursor:move;\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_left_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      // The two radios share name notifybutton and pass the id of the panel to show to
      // groupToggle; Users starts checked, matching the users panel's initial show class.
      out.write("/images/spacer.gif\"/></td>\n    <td colspan=\"2\" bgcolor=\"#FFFFFF\">\n\n<table align=center cellpadding=\"0\" cellspacing=\"0\" id=\"policyTab\" width=\"100%\">\n<tr>\n<td height=\"35\" nowrap  align=\"left\">\n\t<input type=\"radio\" name=\"notifybutton\"  value=\"notifyuser\"  id=\"shanotifyUser\"  onclick=\"groupToggle('shaotherUsers');\" checked >\n<label for=\"shanotifyUser\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Users"));
      out.write("</label> \n&nbsp;&nbsp;\n<input type=\"radio\" name=\"notifybutton\"  id=\"shanotifyUsergrp\" onclick=\"groupToggle('shaotherUsrGrp');\" value=\"notifyusergroup\">\n<label for=\"shanotifyUsergrp\"><img src=\"");
      out.print(csspath);
      out.write("/images/users_group_ico.gif\" align=\"absmiddle\" style=\"margin-right:5px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</label>\n<span style=\"font-weight:normal;padding-left:0px;\">(<a href=\"javascript:onClick=centreDialog('/PadminUserGroups.cc?isDialog=true','title=");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(",closePrevious=false',1000);\"><span style=\"color: rgb(4, 122, 255);font-weight:normal;\" class=\"hand\">");
      out.print(I18N.getMsg("jsp.padminusergroups.view_details"));
      out.write("</span></a>)</span> \n</td>\n    </tr>\n<tr>\n<td  align=\"left\">\n<div class=\"show\" id=\"shaotherUsers\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\" >\n<tr>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_list"));
      out.write(" </span> </td>\n <td valign=\"middle\" align=\"center\" >&nbsp;</td>\n <td align=\"left\" valign=\"top\"><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Users_to_be_notified"));
      out.write(" </span></td>\n</tr>\n<tr>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaPasswordUser\" ID=\"ShaPasswordUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n\n ");

// Options are written in four runs, administrators, password administrators, password auditors and
// password users, each tagged with its own CSS class so the legend images below match. The option
// value is the user id and the text is the encoded audit name for that id.
for(int i=0;i<TAusersSize;i++)
 {
  String key = "USERID_"+i;

      out.write("\n\t <option value=\"");
      out.print((Long)TAusers.get(key));
      out.write("\" CLASS=\"adminhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)TAusers.get(key),true)) );
      out.write("</option>\n");

 }

for(int i=0;i<TPAusersSize;i++)
 {
  String key = "USERID_"+i;

      out.write("\n\t <option value=\"");
      out.print((Long)TPAusers.get(key));
      out.write("\" CLASS=\"padminhigh\">");
      out.print( IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)TPAusers.get(key),true)) );
      out.write("</option>\n");

 }

for(int i=0;i<TPAudusersSize;i++)
 {
  String key = "USERID_"+i;

      out.write("\n\t <option value=\"");
      out.print((Long)TPAudusers.get(key));
      out.write("\" CLASS=\"paudithigh\">");
      out.print( IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)TPAudusers.get(key),true)) );
      out.write("</option>\n");

 }

for(int i=0;i<TusersSize;i++)
 {
  String key = "USERID_"+i;

      out.write("\n\t <option value=\"");
      out.print((Long) Tusers.get(key) );
      out.write("\" CLASS=\"userhigh\">");
      out.print(IAMEncoder.encodeHTML(PMPUtils.getUserAuditName((Long)Tusers.get(key),true)));
      out.write("</option>\n");

 }

      // The arrow buttons move selected users between the full list and the notified list, and OK
      // passes the notified list id to showOthers together with the popup and checkbox ids.
      out.write("\n</select>\n</td>\n<td valign=\"middle\" width=\"40\" align=\"center\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" CLASS=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaPasswordUser','ShaNotifiedUser');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaPasswordUser','ShaNotifiedUser');\">\n</td>\n<td align=\"left\" valign=\"top\">\n<select NAME=\"ShaNotifiedUser\" ID=\"ShaNotifiedUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n </select>\n</td>\n</tr>\n</table>\n\n<div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUser');\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n<div align=\"left\" style=\"padding-left:15px;color:#666666;font:10px; margin-top:10px;\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/admin_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("&nbsp;&nbsp; <img src=\"");
      out.print(csspath);
      out.write("/images/padmin_id.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write(" &nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/pauditor_id.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n</div>\n<div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname"));
      out.write("</div>\n</div>\n\n<div class=\"hide\" id=\"shaotherUsrGrp\">\n<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" class=\"seprator_bg\">\n<tr>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.User_Groups"));
      out.write(" </span> </td>\n<td align=\"center\" valign=\"middle\" >&nbsp;                 </td>\n<td align=\"left\" valign=\"top\" ><span class=\"texthead_home\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.User_Groups_to_be_notified"));
      out.write("</span></td>\n</tr>\n<tr><td align=\"left\" valign=\"top\">\n<select NAME=\"ShaUserGroup\" ID=\"ShaUserGroup\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px; height:100px\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");

// Option order follows the HashMap's iteration order, which is not defined, so group order may
// vary; keys must be Long ids and values String names or the casts throw.
HashMap hash=BulkPasswordChangeUtil.getUserGroupHash();
			Set keys=hash.keySet();
			int size=keys.size();
			Iterator itr=keys.iterator();
			while(itr.hasNext())
			{
				Long ugId=(Long)itr.next();
				String userGroupName=(String)hash.get(ugId);

      out.write("\n\t <option value=\"");
      out.print(ugId);
      out.write("\" class=\"userhigh\">");
      out.print( userGroupName);
      out.write("</option> \n");
 } 

      // Same pattern as the user panel: ShaUserGroup feeds ShaNotifiedUserGrp through addadmin and
      // deladmin, and OK hands the notified group list to showOthers.
      out.write("\n</select>\n</td>\n<td width=\"40\" align=\"center\" valign=\"middle\" >\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('ShaUserGroup','ShaNotifiedUserGrp');\"><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('ShaUserGroup','ShaNotifiedUserGrp');\">\n</td>\n<td align=\"left\" valign=\"top\" >\n<select NAME=\"ShaNotifiedUserGrp\" ID=\"ShaNotifiedUserGrp\" SIZE=\"16\" multiple=\"multiple\" style=\"width:200px;height:100px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].text);\" onmouseout=\"UnTip();\">\n</select>\n </td>\n                </tr>\n              </table>\n\t\t\t  <div align=\"center\" style=\"margin-top:5px;\">\n<button type=\"button\" onclick=\"showOthers('tooltip3','3','PassShaOwnTy3','ShaNotifiedUserGrp');\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>\n              <div  style=\"margin-top:10px;\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Click_on_the_user_group"));
      out.write("</div>\n          </div></td>\n      </tr>\n\n    </table>\n\t</td>\n    <td class=\"div_right_side\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n  <tr>\n    <td class=\"div_bleft_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n   <td colspan=\"2\" class=\"div_bmid_bg\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n    <td class=\"div_bright_curve\"><img width=\"11\" src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\"/></td>\n  </tr>\n</table>\n</div>\n</form>\n");
  }else {
      // Shown when the feature gate fails. The home link is built from the request's own server
      // name and port with an https scheme, so it always points back at this server whatever
      // scheme the request used.
      out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted"));
      out.write("</td> ");
      out.write("\n\t\t\t\t\t\t\t</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.This_may_be_due_to"));
      out.write("</p>  ");
      out.write("\n\t<ul><li>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_1"));
      out.write("</li><li>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_2"));
      out.write("</li></ul></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
      out.print(request.getServerName());
      out.write(':');
      out.print(request.getServerPort());
      out.write("\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
      out.write("\n\t\t&nbsp;&nbsp;&nbsp;\n\t\n\t&nbsp;</td></tr></table></td></tr>\n\t</table>\n\t");
 } 
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without error handling. For anything else, output
      // already sent is flushed, while output still buffered is discarded so the error handling
      // starts on an empty buffer.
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
        // handlePageException forwards to the page's error handling; without a page context the
        // Throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the error path, so the page context obtained for this
      // request is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  static {
    // Sized for the three included fragments listed below; the long values are stored as given and
    // not interpreted anywhere here.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Packages the page imports as a whole, returned by getPackageImports for the JSP runtime's
    // use; it lists more than the direct Java imports at the top.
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
  }

  static {
    // Single classes the page imports by name, returned by getClassImports alongside the package
    // set above.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }
}
