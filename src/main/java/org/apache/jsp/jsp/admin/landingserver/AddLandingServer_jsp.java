/*
 * Renders the dialog form for adding or editing a landing server: name, location, notes, and a
 * primary and secondary resource/account pair. Each request first passes the HTTP method check and
 * sets up the page context. It then reads the view context, sets personalization and
 * replication-mode flags, and, when LANDINGSERVERID is given, loads the stored details and
 * resource slots into resourceIds and accountIds. The HTML and embedded JavaScript come last.
 * Every field repeats one test: an existing server, a viewer who is not its creator, and no super
 * admin. That test swaps the editable inputs for encoded text. The script checks the form and
 * posts it through an AJAX call carrying the CSRF token.
 */
package org.apache.jsp.jsp.admin.landingserver;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that serves the page; only _jspService produces output, while the remaining members give
 * the container its dependency and import data.
 */
public final class AddLandingServer_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent, org.apache.jasper.runtime.JspSourceImports {

    /**
     * Shared by every instance; each request gets its page context from this factory and hands it
     * back in the finally block.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory =
javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Paths of the included page fragments, each mapped to a last-modified time in milliseconds;
     * exposed through getDependants so the container can see what the page depends on.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    /**
     * Package names exposed through getPackageImports; filled once in the static block and never
     * changed afterwards.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_packages;

    /**
     * Fully qualified class names exposed through getClassImports; filled once in the static
     * block.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_classes;

    static {
        // Initial capacity 3 matches the three fragments registered below.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
        _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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
        _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
        _jspx_imports_classes.add("org.json.JSONObject");
        _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
        _jspx_imports_classes.add("org.json.JSONArray");
    }

    /**
     * Both fields are set once in _jspInit, before any request is served.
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
     * Runs once before the first request; the EL factory comes from the application-wide JSP
     * context, and the instance manager comes from this servlet's configuration.
     */
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Nothing is acquired in _jspInit that needs releasing here.
     */
    public void _jspDestroy() {
    }

    /**
     * Produces the whole response for one request. Setup must happen first, because session, out
     * and application all come from the page context. The response is then written in document
     * order, and failures are funneled into a single catch block.
     */
    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        final java.lang.String _jspx_method = request.getMethod();
        // Any method other than GET, POST or HEAD gets a 405. Error dispatches are exempt, so an
        // error page forwarded here from, say, a PUT still renders.
        if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
            response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
            return;
        }

        javax.servlet.jsp.PageContext pageContext = null;
        javax.servlet.http.HttpSession session = null;
        javax.servlet.ServletContext application = null;
        javax.servlet.ServletConfig config = null;
        javax.servlet.jsp.JspWriter out = null;
        final java.lang.Object page = this;
        // Kept apart from out so the catch block can restore the top-level writer before flushing
        // or clearing it.
        javax.servlet.jsp.JspWriter _jspx_out = null;
        javax.servlet.jsp.PageContext _jspx_page_context = null;


        try {
            response.setContentType("text/html");
            // Arguments: no error-page URL, a session is required, an 8192-byte buffer, and
            // autoflush on. Because a session is required, session below is non-null.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write("<!--$Id$-->\n<!DOCTYPE html> ");
out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The caller must place a ViewContext under the request attribute VIEW_CTX; without it the
	// next line throws, and the exception goes to the catch block.
	com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
    String viewName = viewCtx.getUniqueId();
	String themeDir=(String)request.getAttribute("THEME_DIR");

	String refID = viewCtx.getReferenceId();

	
	// Only the exact, case-sensitive values TRUE and FALSE change the session's PERSONALIZE
	// attribute; any other value, or none, leaves it as it was.
	if(request!=null && (request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
	    session.setAttribute("PERSONALIZE","TRUE");
	}
	
	if(request!=null && (request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
	    session.setAttribute("PERSONALIZE","FALSE");
	}
	

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");



	// Requires an authenticated request, because the principal is dereferenced directly.
	String remoteUser = request.getUserPrincipal().getName();
	//theme related codetype block starts
	String cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	
	// The theme path is stored JVM-wide on the first request, so later requests reuse it whatever
	// their own THEME_DIR is. If THEME_DIR is absent, the string concatenation yields the text
	// "null".
	if(System.getProperty("css.path")==null)
		System.setProperty("css.path",cssPath);
		//theme related codetype block ends
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";

	// In either slave mode the styles switch to their disabled variants, and slaveTitle is built
	// as a red tooltip; it is inserted into the Save button further down.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()||com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

    // Each of the four mode checks becomes a global JavaScript variable holding the string 'true'
    // or 'false' (not a boolean), for client scripts to test.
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
	
out.write("\n\n\n\n\n");

// userID is the signed-in user; userId, declared below, is the landing server's creator. The
// read-only test compares the two, with super admins exempt.
long userID = com.adventnet.passtrix.PersistenceHandler.getUserId(request);
boolean isSuperAdmin = com.adventnet.passtrix.ResourceUtils.isSuperAdmin(userID);
// A missing or empty LANDINGSERVERID means add mode: landingServerId stays 0, and every collection
// stays empty, so no slots or selections appear.
String id = request.getParameter("LANDINGSERVERID");
long landingServerId = 0;
java.util.ArrayList landingServerDetails = new java.util.ArrayList();
String landingServerName = "";
String landingServerNotes = "";
String landingServerLocation = "";
java.util.HashMap landingServerResources = new java.util.HashMap();
java.util.ArrayList associatedResources = new java.util.ArrayList();
Long userId = 0L;
if(id != null && !"".equals(id)){
	// A non-numeric id throws NumberFormatException here, which the catch block passes to the
	// page's exception handling.
	landingServerId = Long.parseLong(id);
	landingServerDetails = LandingServerUtils.getLandingServerDetails(landingServerId);
	// The details list is positional: index 0 is the name, 1 the notes and 2 the location. An
	// empty or null result leaves all three as empty strings.
	if(landingServerDetails !=null && !landingServerDetails.isEmpty()){
		landingServerName =  (String) landingServerDetails.get(0);
		landingServerNotes =  (String) landingServerDetails.get(1);
		landingServerLocation = (String) landingServerDetails.get(2);
	}
	landingServerResources = LandingServerUtils.getLandingServerResources(landingServerId);
	associatedResources = LandingServerUtils.getAssociatedResourcesDNS(landingServerId);
	// Stays 0 in add mode; the read-only test also requires landingServerId != 0, so a new server
	// is always editable.
	userId = LandingServerUtils.getLSCreatedUserId(landingServerId);
}
// The resource map holds three entries per slot, of which RIDn and AIDn (numbered from 1) are
// read, so the slot count is size/3 with integer division. Example: size 6 gives two slots, with
// resourceIds[0] from RID1 and resourceIds[1] from RID2.
int size = landingServerResources.size();
Long[] resourceIds = new Long[size/3];
Long[] accountIds = new Long[size/3];
for(int i=0;i<(size/3);i++){
	// A slot whose RID key is missing stays null in both arrays.
	if( landingServerResources.containsKey("RID"+(i+1))) {
		resourceIds[i] = (Long)landingServerResources.get("RID"+(i+1)); 
		accountIds[i] = (Long)landingServerResources.get("AID"+(i+1));
	}
}
// Options for both resource lists come from this map, which is keyed RESIDj, RESNAMEj and DNSNAMEj
// with j counting from 0, giving size/3 options.
HashMap sharedResourceName = LandingServerUtils.getLSResourceNames(userID,landingServerId);

// listAccounts skips the Select entry (value 0), then makes a synchronous POST that returns the
// account options for the chosen resource. It puts that HTML into span accSelectN and reapplies
// select2. updateLandingServer runs the form's declared validator before any other check.
out.write("\n\t\n<script>\n\nfunction listAccounts(id){\n\tvar resId=document.getElementById(\"ResName\"+id).value;\n\tif(resId!=0)\n\t{\n\t\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\t\tvar url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=GetListOfAccounts&resId=\"+resId+\"&ROWID=\"+id; //NO I18N\n\t\txmlhttp.open(\"POST\",url,false);\n\t\txmlhttp.send(null);\n\t\tresult = xmlhttp.responseText;\n\t\tresult = trim(result);\n\t\tif(result!=\"\")\n\t\t{\n\t\t\tdocument.getElementById(\"accSelect\"+id).innerHTML=result;\n\t\t}\n\t\tjQuery.noConflict();\n\t\tjQuery(document).ready(function($) {\n\t\t\t$(\"#AccName\"+id).select2();\n\t\t});\n\t}\n}\n\nfunction updateLandingServer() {\n\tvar formElement = document.AddLandingServer;\n\tvar landingServerId = formElement.LANDINGSERVERID.value;\n\tvar isValid = executeFunction('ValidateForm',formElement);\n\tif(!isValid)\n\t{\n\t\treturn false;\n\t}\n\tvar landingServerName = formElement.LSNAME.value;\n\tvar landingServerNotes = formElement.Notes.value;\n\tvar landingServerLocation = formElement.LOCATION.value;\n\tvar resourceId = \"\";\n\tvar accountId = \"\";\n\tvar j = 1;\n\tvar resourceIdArray = new Array();\n");
// The name uniqueness check runs before the resource checks; each I18N message below is printed
// inside a single-quoted JavaScript string.
out.write("\tif(isLandingServerNameExists(landingServerName) == true) {\n\t\tshowCustomMessage('");
out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Landing_server_name_already_exists"));
// The dnsname attribute of each chosen option is read so that two resources sharing one DNS name
// can be rejected further on.
out.write("', formElement.LSNAME, \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\t\n\t\n\t\n\t\n\t\n\tvar res1Elem = document.getElementById(\"ResName1\");\n\tvar acc1Elem = document.getElementById(\"AccName1\");\n\tvar res2Elem = document.getElementById(\"ResName2\");\n\tvar acc2Elem = document.getElementById(\"AccName2\");\n\t\n\tvar res1DnsName = res1Elem.options[res1Elem.selectedIndex].getAttribute('dnsname');//NO I18N\n\tvar res2DnsName = res2Elem.options[res2Elem.selectedIndex].getAttribute('dnsname');//NO I18N\n\t\n\tif((res1Elem.value==0 || res1Elem.value == \"\") && (res2Elem.value==0 || res2Elem.value == \"\")) {\n\t\tshowCustomMessage('");
out.print(I18N.getMsg("jsp.admin.landingserver_AddLandingServer.Please_choose_resource_name"));
// Two selections with the same value are rejected. This also catches both lists left at Select,
// but the preceding check already returns false for that case.
out.write("', document.getElementById(\"primaryLSResource\"), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n\t\n\t\n\tif(res1Elem.value == res2Elem.value) {\n\t\tshowCustomMessage('");
out.print(I18N.getMsg("jsp.admin.landingserver.Resources_selected_for_landing_server_must_be_unique"));
out.write("', document.getElementById(\"secondaryLSResource\"), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n\t\n\tif(res1DnsName == res2DnsName) {\n\t\tshowCustomMessage('");
out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Select_resources_with_different_dns_ip"));
// A secondary resource without a primary is refused; the primary slot must always be filled first.
out.write("', document.getElementById(\"secondaryLSResource\"), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n\t\n\tif(res1Elem.value == 0 && res2Elem.value!=0) {\n\t\tshowCustomMessage('");
out.print(I18N.getMsg("Please choose resource name for the primary landing server"));
// Example: if only the primary resource 5 with account 9 is chosen, reqparams ends with
// "&resId=&RESOURCEID=5&accId=&ACCOUNTID=9". With a secondary resource 7 and account 3, each key
// appears twice, in primary-then-secondary order. On success the callback shows the reply for ten
// seconds and refreshes the page.
out.write("', document.getElementById(\"primaryLSResource\"), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n\tif(res2Elem.value == 0 || res2Elem.value == \"\") {\n\t\tresourceId = \"&RESOURCEID=\"+res1Elem.value;//No I18N\n\t\taccountId = \"&ACCOUNTID=\"+acc1Elem.value;//No I18N\t\t\n\t} else {\n\t\tresourceId = \"&RESOURCEID=\"+res1Elem.value+\"&RESOURCEID=\"+res2Elem.value;//No I18N\n\t\taccountId = \"&ACCOUNTID=\"+acc1Elem.value+\"&ACCOUNTID=\"+acc2Elem.value;//No I18N\t\n\t}\n\t\t\n\tvar landingServerId = formElement.LANDINGSERVERID.value;\n\tvar reqparams = \"&LSId=\"+landingServerId+\"&LSName=\"+encodeURIComponent(landingServerName)+\"&LSLocation=\"+encodeURIComponent(landingServerLocation)+\"&LSNotes=\"+encodeURIComponent(landingServerNotes)+\"&resId=\"+resourceId+\"&accId=\"+accountId;//NO I18N\n\n\tvar showTestError = function(response,reqOptions)\n\t{\n\t\tvar result = trim(response.getOnlyHtml());\n\t\tdocument.getElementById('mailspan').innerHTML=result;\n\t\tdocument.getElementById('mailTestSuccess').className=\"show\";\n\t\tdocument.getElementById('mailTestSuccess').className=\"message_div\";\n\t\tsetTimeout(\"document.getElementById('mailTestSuccess').className='hide';\",10000);\n");
// When editing, the current name is sent as OLDLANDINGSERVERNAME alongside the id. The function
// returns true only when the synchronous reply is exactly the text true.
out.write("\t\tupdatePage();\n\t\tcloseDialog();\n\t\thideCustomMessage();\n\t};\n\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateLandingServerDetails\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n         getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateLandingServerDetails\",reqparams,showTestError); //NO I18N \n\treturn true;\n}\n\nfunction isLandingServerNameExists(landingServerName)\n{\n    var landingServerId = document.getElementById(\"LANDINGSERVERID\").value;\n    var oldLandingServerName = \"\";\n    if(landingServerId!=0) {\n    \toldLandingServerName = document.getElementById(\"OLDLANDINGSERVERNAME\").value;\n    }\n    var params = \"RequestType=isLandingServerNameExists&LANDINGSERVERNAME=\"+encodeURIComponent(landingServerName)+\"&OLDLANDINGSERVERNAME=\"+encodeURIComponent(oldLandingServerName)+\"&LANDINGSERVERID=\"+landingServerId; //NO I18N\n    var result =getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n    if(result==\"true\") {\n\t    return true;\n    } else {\n\t    return false;\n");
// updatePage refreshes the landing server table only if it exists on the page, then always reloads
// the mapiFrame iframe.
out.write("    }\n}\nfunction updatePage(resp,reqOtions)\n{\n    if(document.getElementById(\"LandingServerList_TABLE\")!=undefined)\n    {\n        updateData(document.getElementById(\"LandingServerList_TABLE\"));\n    }\n    document.getElementById(\"mapiFrame\").contentWindow.location.reload();\n}\n\n</script>\n<form name=\"AddLandingServer\" method=\"POST\"  onsubmit=\"return AjaxAPI.submit(this);\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n\t");
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// The CSRF cookie value is placed in hidden field pmpcp so that form and AJAX submissions can send
// it back.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n\t<input type=\"hidden\" name=\"LANDINGSERVERID\" id=\"LANDINGSERVERID\" value=\"");
// Holds 0 in add mode; the script uses 0 to tell a new server from an existing one.
out.print(landingServerId);
out.write("\"/>\n\t<input type=\"hidden\" name=\"RESOURCELEN\" id=\"RESOURCELEN\" value=\"1\"/>\n\t<input type=\"hidden\" name=\"OLDLANDINGSERVERNAME\" id=\"OLDLANDINGSERVERNAME\" ");
// Empty in add mode; when editing, it holds the stored name encoded for an attribute, for the
// uniqueness check to compare against.
if (landingServerId == 0) {
out.write("value=\"\"");
} else {
out.write(" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(landingServerName));
out.write('"');
}
out.write("/>\n\t<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\">\n\t\t<tbody>\n\t\t<tr><td colspan=\"3\" height=\"10\"></td></tr>\n\t\t<tr>\n\t\t\t<td align=\"right\" height=\"20\" width=\"25%\" valign=\"middle\" class=\"labelText1\">");
out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Landing_Server_Name"));
out.write("</td>\n\t\t\t<td width=\"5px\" align=\"center\" valign=\"middle\" class=\"labelText1\">:</td>\n\t\t\t<td>\n\t\t\t\t");
// Users other than the creator, unless super admins, get a read-only view of an existing landing server
if (userId != userID && landingServerId != 0 && !isSuperAdmin) {
out.write("\n\t\t\t\t\t");
// Read-only text is encoded as element content, while the editable input below uses attribute
// encoding because the value sits inside a quoted attribute.
out.print(IAMEncoder.encodeHTML(landingServerName));
out.write("\n\t\t\t\t");
} else {
// isnullable and validatemethod drive the form validator, so an empty name shows errormsg; the
// inline script focuses the field as the dialog opens.
out.write("\n\t\t\t\t\t<input id=\"LSNAME\" name=\"LSNAME\" class=\"importantfield\" style=\"width:175px;\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.please_enter_valid_landing_server_name"));
out.write("\" type=\"text\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(landingServerName));
out.write("\"/>\n\t\t\t\t\t<script type=\"text/javascript\">\n                \t\tdocument.getElementById('LSNAME').focus();\n            \t\t</script>\n\t\t\t\t");
}
out.write("\n\t\t\t\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"right\" height=\"20\" width=\"25%\" valign=\"middle\" class=\"labelText1\">");
out.print(I18N.getMsg("java.ReportUtil.Location"));
out.write("</td>\n\t\t\t<td width=\"5px\" align=\"center\" valign=\"middle\" class=\"labelText1\">:</td>\n\t\t\t<td>\n\t\t\t\t");
if (userId != userID && landingServerId != 0 && !isSuperAdmin) {
out.write("\n\t\t\t\t\t");
out.print(IAMEncoder.encodeHTML(landingServerLocation));
out.write("\n\t\t\t\t");
} else {
out.write("\n\t\t\t\t\t<input id=\"LOCATION\" name=\"LOCATION\" class=\"txtbox\" style=\"width:175px;\" type=\"text\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(landingServerLocation));
out.write("\"/>\n\t\t\t\t");
}
out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"right\" height=\"20\" width=\"30%\" valign=\"middle\" class=\"labelText1\">");
out.print(I18N.getMsg("java.CustomImportResourcesAction.Notes"));
out.write("</td>\n\t\t\t<td width=\"5px\" align=\"center\" valign=\"middle\" class=\"labelText1\">:</td>\n\t\t\t<td>\n\t\t\t\t");
if (userId != userID && landingServerId != 0 && !isSuperAdmin) {
out.write("\n\t\t\t\t\t");
out.print(IAMEncoder.encodeHTML(landingServerNotes));
out.write("\n\t\t\t\t");
} else {
// Textarea content is element text, so encodeHTML is used rather than attribute encoding.
out.write("\n\t\t\t\t\t<textarea class=\"txtbox\" id=\"Notes\" name=\"Notes\" style=\"width:175px;\" rows=\"4\">");
out.print(IAMEncoder.encodeHTML(landingServerNotes));
out.write("</textarea>\n\t\t\t\t");
}
out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t\n\t\t<tr id=\"primarySelection\">\n\t\t\t<td height=\"20\" align=\"right\" class=\"labelText1\">");
out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Primary_Landing_Server"));
out.write("</td>\n\t\t\t<td align=\"center\" class=\"labelText1\">:</td>\n\t\t\t<td id=\"primaryLSResource\">\n\t\t\t\t");
if (userId != userID && landingServerId != 0 && !isSuperAdmin) {
// The read-only view reads the first slot directly, so an existing server here is expected to have
// at least one slot. Example display: "admin @ host1 (Web1)" for account admin, DNS name host1 and
// resource Web1.
String primaryLSResource = PersistenceHandler.getResourceName(resourceIds[0]);
String primaryLSAccount = PMPUtils.getAccountName(accountIds[0]);
String primaryDNSName = ResourceUtils.getDNSName(resourceIds[0]);   			
String displayText = primaryLSAccount+" @ "+primaryDNSName+" ("+primaryLSResource+")";

out.write("\n    \t\t\t\t");
out.print(IAMEncoder.encodeHTML(displayText));
out.write("\n    \t\t\t\t&nbsp;<img src=\"");
// The help icon path is built from the JVM-wide css.path value resolved earlier.
out.print(cssPath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.landingserver.AssociateResources.Account_Name__DNS_Name__ResourceName"));
out.write("',WIDTH,175)\">\n\t\t\t\t");
} else {
out.write("\t\t\n\t\t\t\t\t<select name=\"ResName1\" id=\"ResName1\" class=\"selectBox2\" onChange=\"listAccounts(1)\" style=\"width:175px;\">\n\t\t \t\t\t\t<option value=\"0\">");
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
out.write("</option>\n\t\t\t\t\t\t");

							// Comparing the string forms of the Longs compares their values, not
							// references. Example: resourceIds[0] of 42 marks the option whose
							// RESID is 42 as selected. The length check keeps add mode from
							// indexing an empty array.
							int arraySize = sharedResourceName.size();
							boolean isSelected = false;
							for(int j=0;j<arraySize/3;j++){
              	 				String key1 = "RESID"+j;
								String key2 = "RESNAME"+j;
								String key3 = "DNSNAME"+j;
                                String resName = (String)sharedResourceName.get(key2);
               					Long resId = (Long)sharedResourceName.get(key1);
               					String dnsName = (String)sharedResourceName.get(key3);
               					if(resourceIds.length > 0 && ((Long.toString(resourceIds[0])).equals(resId.toString()))){
	               					isSelected = true;
               					}
               					else{
	               					isSelected = false;
               					}
							
// The dnsname attribute carries the resource's DNS name for the duplicate-DNS check in
// updateLandingServer.
out.write("\n\t\t\t\t\t\t\t<option dnsname=\"");
out.print(IAMEncoder.encodeHTMLAttribute(dnsName));
out.write("\" value=\"");
out.print(resId);
out.write('"');
out.write(' ');
if (isSelected) {
out.write(" selected ");
}
out.write('>');
out.print(IAMEncoder.encodeHTML(resName));
out.write("</option>\n\t\t\t\t\t\t");

							}
						
out.write("\n\t\t\t\t\t</select>&nbsp;\n\t\t\t\t\t<span id=\"accSelect1\">\n\t\t\t\t\t\t<select name=\"AccName1\" id=\"AccName1\" class=\"selectBox2\" style=\"width:175px;\">\n\t\t\t\t\t\t\t<option value=\"0\">");
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
out.write("</option>\n\t\t\t\t\t\t\t");

								// Accounts are loaded only when a primary slot exists. accList
								// holds three entries per account, keyed accNamei and accIdi from
								// 0, so length is size/3. In add mode only the Select option
								// appears until listAccounts fills the span.
								String accountName = "";
								java.util.Hashtable accList = new java.util.Hashtable();
								int length = 0;
								if(resourceIds.length > 0){
									accList =  PMPReportUtils.getUserResAccDetails(userID,new Long(resourceIds[0]));
									length=accList.size()/3;
								}
								for(int i=0;i<length;i++){
									String key1 = "accName"+i;
									String key2 = "accId"+i;
	               					String accountName1 = (String)accList.get(key1);
	               					Long accId = (Long)accList.get(key2);
	               					// The account whose id matches the stored primary account is
	               					// preselected; the flag is reset on each pass, so at most the
	               					// matching ids are marked.
	               					if(accountIds.length > 0 && ((Long.toString(accountIds[0])).equals(accId.toString()))){
		               					isSelected = true;
	               					}
	               					else{
		               					isSelected = false;
     	           					}
							
out.write("\n\t\t\t\t\t\t\t<option value=\"");
out.print(accId);
out.write('"');
out.write(' ');
if (isSelected) {
out.write(" selected ");
}
out.write('>');
out.print(IAMEncoder.encodeHTML(accountName1));
out.write("</option>\n\t\t\t\t\t\t\t");

								}
							
out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</span>\n\t\t\t\t");
}
out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr id=\"secondarySelection\">\n\t\t\t<td height=\"20\" align=\"right\" class=\"labelText1\" width=\"30%\">");
out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Secondary_Landing_Server"));
out.write("</td>\n\t\t\t<td align=\"center\" class=\"labelText1\">:</td>\n\t\t\t<td id=\"secondaryLSResource\">\t\n\t\t\t\t");
if (userId != userID && landingServerId != 0 && !isSuperAdmin) {
// The secondary pair is shown only when exactly two slots exist; otherwise a dash stands in its
// place.
if(resourceIds.length == 2){
	String secondaryLSResource = PersistenceHandler.getResourceName(resourceIds[1]);
	String secondaryLSAccount = PMPUtils.getAccountName(accountIds[1]);
	String secondaryDNSName = ResourceUtils.getDNSName(resourceIds[1]);  
	String displayText1 = secondaryLSAccount+" @ "+secondaryDNSName+" ("+secondaryLSResource+")";  			

out.write("\n    \t\t\t\t");
out.print(IAMEncoder.encodeHTML(displayText1));
out.write("\n    \t\t\t\t&nbsp;<img src=\"");
out.print(cssPath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.landingserver.AssociateResources.Account_Name__DNS_Name__ResourceName"));
out.write("',WIDTH,175)\">\n\t\t\t\t");
} else {
out.write("\n\t\t\t\t\t");
out.print("-");
out.write("\n\t\t\t\t");
}
} else {
out.write("\t\t\t\n\t\t\t\t\t<select name=\"ResName2\" id=\"ResName2\" class=\"selectBox2\" style=\"width:175px;\" onChange=\"listAccounts(2);\">\n\t\t \t\t\t\t<option value=\"0\">");
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
out.write("</option>\n\t\t\t\t\t\t");

							int arraySize = sharedResourceName.size();
							boolean isSelected = false;
							// resId1 stays 0 with fewer than two slots, so no resource with a
							// nonzero id matches, and the browser shows the leading Select option.
							Long resId1 = 0L;
							if(resourceIds.length == 2){
								resId1 = resourceIds[1];
							}
							for(int j=0;j<arraySize/3;j++){
              	 				String key1 = "RESID"+j;
								String key2 = "RESNAME"+j;
								String key3 = "DNSNAME"+j;
                                String resName = (String)sharedResourceName.get(key2);
               					Long resId = (Long)sharedResourceName.get(key1);
               					String dnsName = (String)sharedResourceName.get(key3);
               					if((Long.toString(resId1)).equals(resId.toString())){
	               					isSelected = true;
               					}
               					else{
	               					isSelected = false;
               					}
							
out.write("\n\t\t\t\t\t\t\t<option dnsname=\"");
out.print(IAMEncoder.encodeHTMLAttribute(dnsName));
out.write("\" value=\"");
out.print(resId);
out.write('"');
out.write(' ');
if (isSelected) {
out.write(" selected ");
}
out.write('>');
out.print(IAMEncoder.encodeHTML(resName));
out.write("</option>\n\t\t\t\t\t\t");

							}
						
out.write("\n\t\t\t\t\t</select>&nbsp;\n\t\t\t\t\t<span id=\"accSelect2\">\n\t\t\t\t\t\t<select name=\"AccName2\" id=\"AccName2\" class=\"selectBox2\" style=\"width:175px;\">\n\t\t\t\t\t\t\t<option value=\"0\">");
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
out.write("</option>\n\t\t\t\t\t\t\t");

								String accountName = "";
								java.util.Hashtable accList = new java.util.Hashtable();
								int length = 0;
								// Secondary accounts are fetched only when a second slot exists,
								// using resId1 rather than reading resourceIds again.
								if(resourceIds.length > 1){
									accList =  PMPReportUtils.getUserResAccDetails(userID,new Long(resId1));
									length=accList.size()/3;
								}
								for(int i=0;i<length;i++){
									String key1 = "accName"+i;
									String key2 = "accId"+i;
	               					String accountName1 = (String)accList.get(key1);
	               					Long accId = (Long)accList.get(key2);
	               					// Recomputed on every pass, yet it always yields the same
	               					// stored secondary account id, or 0 when there is no second
	               					// slot.
	               					Long accId1 = 0L;
	               					if(accountIds.length == 2){
		               					accId1 = accountIds[1];
	               					}
	               					if((Long.toString(accId1)).equals(accId.toString())){
		               					isSelected = true;
	               					}
	               					else{
		               					isSelected = false;
     	           					}
							
out.write("\n\t\t\t\t\t\t\t<option value=\"");
out.print(accId);
out.write('"');
out.write(' ');
if (isSelected) {
out.write(" selected ");
}
out.write('>');
out.print(IAMEncoder.encodeHTML(accountName1));
out.write("</option>\n\t\t\t\t\t\t\t");

								}
							
out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</span>\n\t\t\t\t");
}
out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr valign=\"top\">\n            <td height=\"30\" colspan=\"3\" align=\"center\">\n            \t");
// Viewers limited to the read-only form get a disabled Save button whose tooltip explains the
// restriction.
if (userId != userID && landingServerId != 0 && !isSuperAdmin) {
out.write("\n                \t<button type=\"button\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("java.LandingServerTransformer.User_not_allowed_to_delete_landing_server"));
out.write("',WIDTH,250)\" class=\"uni_button_disabled\"><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n                ");
} else {
out.write("\n                \t<button  ");
// Demo mode yields a disabled button with the demo message. Otherwise a non-slave gets a submit
// button that also calls updateLandingServer, and a slave gets a plain button carrying the slave
// tooltip, so nothing is submitted.
if(com.adventnet.passtrix.client.util.ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(com.adventnet.passtrix.client.util.ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else {
out.write(' ');
if (!com.adventnet.passtrix.client.util.ClientUtil.isSlave()) {
out.write("type=\"submit\" onclick=\"updateLandingServer()\" class=\"uni_button\"");
} else {
out.write("type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}
}
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n                ");
}
out.write("\n                &nbsp;&nbsp;\n                <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
// select2 is applied after the DOM is ready. In the read-only view these ids are absent, so the
// jQuery selections are empty and nothing changes. noConflict gives the $ name back to any other
// library.
out.write("</em></span></button>\n            </td>\n        </tr>\n        </tbody>\n\t</table>\n</form>\n<script>\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(\"#ResName1\").select2();\n\t$(\"#ResName2\").select2();\n\t$(\"#AccName1\").select2();\n\t$(\"#AccName2\").select2();\n});\n\n</script>\n</body>\n");
        } catch (Throwable t) {
            // A SkipPageException ends the page quietly. For anything else, a committed response
            // has its buffer flushed, and an uncommitted one is cleared so the error output starts
            // clean. IOExceptions during that step are ignored.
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
                // The page context routes the exception to the configured error handling; if setup
                // failed before it existed, the exception is wrapped in a ServletException
                // instead.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on every path, including early failures, so each context obtained from the
            // factory is handed back.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
