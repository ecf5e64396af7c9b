/*
 * Renders the edit form for an existing discovery profile, chosen by the PROFILEID request
 * parameter, as an HTML fragment that posts to EditDiscoveryProfile.ve. _jspService first turns
 * away methods other than GET, POST and HEAD. It then reads the view context and the slave flags,
 * loads the profile's common details and, for type 2 or type 3 profiles, the SNMP or VMware
 * settings into local defaults. Those locals decide which rows are shown or hidden, which options
 * are preselected and which fields are required, so the form opens in the state the stored profile
 * needs. If the feature check or the slave-server check fails, an error panel is written instead.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

/**
 * A servlet whose per-request work is all in _jspService; the static maps and sets below only
 * describe its included fragments and imports to the Jasper runtime.
 */
public final class EditDiscoveryProfile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp; getDependants hands this map to the
   * container so it can tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names returned by getPackageImports; filled once in the static block and never changed
   * afterwards.
   */
  private static final Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names returned by getClassImports, filled alongside the package set.
   */
  private static final Set<java.lang.String> _jspx_imports_classes;

  static {
    // Capacity 3 matches the three fragment entries put right after it.
    _jspx_dependants = new HashMap<>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.discovery");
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
    _jspx_imports_classes.add("com.adventnet.snmp.snmp2.usm.USMUserEntry");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Set once in _jspInit from the servlet context's JSP application context, before any request is
   * served.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet config, also resolved once in _jspInit.
   */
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
   * Runs once before the first request; both fields depend on getServletConfig, so they cannot be
   * set in a static initializer.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is opened in _jspInit that needs closing, so teardown has no work to do.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for ERROR dispatches, so an error forwarded here still renders
    // whatever method the failed request used.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Any other method, such as PUT or DELETE, gets a 405 and returns before a page context
      // exists, so nothing is written and nothing needs releasing.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // The content type is set before the page context and its writer are created, so it reaches
      // the response headers.
      response.setContentType("text/html");
      // The arguments ask for no error page URL, a session, an 8192-character buffer and
      // autoflush; because a session is requested, session is non-null for the PERSONALIZE writes
      // below.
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

    // VIEW_CTX must already be set as a request attribute by whatever dispatched here; without it
    // vc is null, getUniqueId throws, and the exception goes to the catch block at the end.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");

    String uniqueID = vc.getUniqueId();

    String THEME_DIR = (String)request.getAttribute("THEME_DIR");

    String referenceId= vc.getReferenceId();

    // Only the exact, case-sensitive values TRUE and FALSE change the session flag; a missing or
    // differently spelled PERSONALIZE parameter leaves the existing session value as it was.
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
    {
    	session.setAttribute("PERSONALIZE", "TRUE");
    }

    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
    {
	session.setAttribute("PERSONALIZE", "FALSE");
    }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

   // Under the servlet API getUserPrincipal returns null for an unauthenticated request, so this
   // call throws for such a request and the page falls through to the catch block.
   request.getUserPrincipal().getName();
   
 // Uses the css.path system property when it is set; otherwise it takes the THEME_DIR attribute
 // joined to an empty string, which gives the text null when that attribute is missing.
 String csspath =  System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));   
    // The first request that finds css.path unset stores its own value JVM-wide, so every later
    // request reads that stored path whatever its own THEME_DIR is.
    if(System.getProperty("css.path") == null)
        System.setProperty("css.path",csspath );
	//********* IS_SLAVE **********
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	String defaultbuttonclass="save_btn";
	// The condition calls isSlave() as a method but reads isMSSQLSlave as a field; either one
	// being true switches the button settings to their disabled variants.
	if(((ClientUtil.isSlave()) || (ClientUtil.isMSSQLSlave)))
	{
  	  	  submitType = "button";
  	  	  // slaveTitle holds ready-made onmouseover and onmouseout attributes that show the
  	  	  // localized slave message in a red tooltip; later it is spliced into the Save button
  	  	  // unchanged.
  	  	  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
  	  	  submitClass = "save_btn_disabled";
  	  	  defaultbuttonclass ="save_btn_disabled";
  	  	  nextClass = "nextd_spl";
	}

// Each of the four flags below is written as a global script variable holding the string 'true' or
// 'false', not a boolean, so client code has to compare against the string.
if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n");

// themesDir is read only by the error panel in the else branch, while the form itself takes its
// image paths from csspath.
String themesDir = ThemesAPI.getThemeDirForRequest(request);
String viewName = request.getParameter("VIEWNAME");
// userID scopes the shared resource list fetched next to what this user can see.
long userID = PersistenceHandler.getUserId(request);

// sharedResourceName is a flat table holding four keys per resource (resName<j>, resDesc<j>,
// resType<j>, resId<j>), which is why each resource loop below runs size/4 times; for example, 12
// keys give resources 0, 1 and 2.
Hashtable sharedResourceName = PMPNotificationUtils.getSharedResourceName(new Long(userID), request);
// arraySize is reassigned just before each of the three resource loops rather than relied on from
// an earlier loop.
int arraySize = 0;
boolean isSelected = false;
String accountName = "";

//Common parameters
String pstrIds = request.getParameter("PROFILEID");
// Long.parseLong throws NumberFormatException when PROFILEID is missing or not numeric, and the
// catch block then hands that to handlePageException.
Long profileid = Long.parseLong(pstrIds);
Hashtable profileDetails = DiscoveryUtils.getDiscoveryProfile(profileid);
// PROFILETYPE has no null check and must parse as an int; 2 takes the SNMP branch and 3 the VMware
// branch, and any other value leaves both detail tables null and both sections hidden.
int profiletype = Integer.parseInt(profileDetails.get("PROFILETYPE").toString());
//Vmware Profiles - parameters and Default Values 
Long resoid = 0L;
Long accoid = 0L;

//SNMP Profile - parameters and Default Values 
Long snmpauthresId = 0L;      
Long snmpauthaccoId= 0L;       
Long snmpprivresId = 0L; 
Long snmpprivaccoId= 0L;   
// Defaults are empty strings rather than null, so the protocol equals checks further down are safe
// to call even for non-SNMP profiles.
String oldSnmpReadCommunity = "";
String oldSnmpWriteCommunity = "";
String oldSnmpAuthProtocol = "";
String oldSnmpPrivProtocol = "";
String oldSnmpAuthPasswd = "";
String oldSnmpPrivPasswd = "";
// These flags make each preselect script for the SNMP account lists run at most once; each is
// cleared the first time its script is written.
boolean initialAuth = true;
boolean initialPriv = true;
// With the default of 1, a non-SNMP profile renders V1 as selected and every V3-only row hidden.
byte snmpVersion = 1; //Default Version 1
Hashtable SnmpProfile = null;
if(profiletype == 2){
  	SnmpProfile = DiscoveryUtils.getSNMPDiscoveryProfile(profileid);
  	// Each optional SNMP field is copied only when present and not an empty string; otherwise the
  	// empty default stays in place.
  	if(SnmpProfile.get("READ_COMMUNITY") != null && !SnmpProfile.get("READ_COMMUNITY").equals(""))
		oldSnmpReadCommunity = SnmpProfile.get("READ_COMMUNITY").toString();
	if(SnmpProfile.get("WRITE_COMMUNITY") != null && !SnmpProfile.get("WRITE_COMMUNITY").equals(""))
  	oldSnmpWriteCommunity = SnmpProfile.get("WRITE_COMMUNITY").toString();
  	// VERSION, unlike the fields around it, has no null check, so it must be present and parse as
  	// a byte or the page fails into the catch block.
  	snmpVersion = Byte.parseByte(SnmpProfile.get("VERSION").toString());
  	if(SnmpProfile.get("AUTHPROTOCOL") != null && !SnmpProfile.get("AUTHPROTOCOL").equals(""))
		oldSnmpAuthProtocol = SnmpProfile.get("AUTHPROTOCOL").toString();
	if(SnmpProfile.get("PRIV_PROTOCOL") != null && !SnmpProfile.get("PRIV_PROTOCOL").equals(""))
	oldSnmpPrivProtocol = SnmpProfile.get("PRIV_PROTOCOL").toString();
	if(SnmpProfile.get("AUTHPASSWORD") != null && !SnmpProfile.get("AUTHPASSWORD").equals(""))
	oldSnmpAuthPasswd = SnmpProfile.get("AUTHPASSWORD").toString();
	if(SnmpProfile.get("PRIV_PASSWORD") != null && !SnmpProfile.get("PRIV_PASSWORD").equals(""))
	oldSnmpPrivPasswd = SnmpProfile.get("PRIV_PASSWORD").toString();

	// The auth account reference is taken only when both resource and account IDs are present,
	// non-empty and not "0"; for example, resource "7" with account "0" leaves both at 0, so the
	// form falls back to the specify-password option.
	if(SnmpProfile.get("AUTH_RESOURCEID") != null && !SnmpProfile.get("AUTH_RESOURCEID").equals("") && !SnmpProfile.get("AUTH_RESOURCEID").equals("0") && SnmpProfile.get("AUTH_ACCOUNTID") != null && !SnmpProfile.get("AUTH_ACCOUNTID").equals("")&& !SnmpProfile.get("AUTH_ACCOUNTID").equals("0"))
	{
		snmpauthresId = Long.parseLong(SnmpProfile.get("AUTH_RESOURCEID").toString());
		snmpauthaccoId= Long.parseLong(SnmpProfile.get("AUTH_ACCOUNTID").toString());
	}
	// The privacy pair follows the same all-or-nothing rule as the auth pair, using the PRIV_
	// keys.
	if(SnmpProfile.get("PRIV_RESOURCEID") != null && !SnmpProfile.get("PRIV_RESOURCEID").equals("") && !SnmpProfile.get("PRIV_RESOURCEID").equals("0") && SnmpProfile.get("PRIV_ACCOUNTID") != null && !SnmpProfile.get("PRIV_ACCOUNTID").equals("")&& !SnmpProfile.get("PRIV_ACCOUNTID").equals("0"))
	{
		snmpprivresId = Long.parseLong(SnmpProfile.get("PRIV_RESOURCEID").toString());
		snmpprivaccoId= Long.parseLong(SnmpProfile.get("PRIV_ACCOUNTID").toString());
	}
}

Hashtable vmwareProfile = null;
if(profiletype==3){
vmwareProfile=DiscoveryUtils.getVmwareDiscoveryProfile(profileid);
	// The account ID is read only when a resource ID is present, so an account without a resource
	// leaves both resoid and accoid at 0.
	if(vmwareProfile.get("RESOURCEID") != null && !vmwareProfile.get("RESOURCEID").equals(""))
	{
		resoid = Long.parseLong(vmwareProfile.get("RESOURCEID").toString());
		if(vmwareProfile.get("ACCOUNTID")!= null && !vmwareProfile.get("ACCOUNTID").equals(""))
		accoid = Long.parseLong(vmwareProfile.get("ACCOUNTID").toString());
	}
}

      out.write("\n<style>\n#discoveryprofile_id td {\n\tpadding: 6px;\n}\n#discoveryprofile_id td table td {\n\tpadding: 6px;\n}\n</style>\n\t\t  ");

// The whole form depends on the edition feature check passing and on the isSlaveServer field being
// false; otherwise only the not-permitted panel is written.
if(FeatureEditionMapper.featureEnabled((byte)24) && !ClientUtil.isSlaveServer) {

      // profiletype is written into onsuccessfunc, so the client success callback receives the
      // type alongside the 'edit' marker.
      out.write("\n<form name=\"EditDiscoveryProfile\" method=\"post\" onsuccessfunc=\"discoveryProfileSuccess(");
      out.print(profiletype);
      out.write(",'edit');\" onsubmit=\"return editDiscoveryProfileSubmit(this);\" action=\"EditDiscoveryProfile.ve\"  statusfunc=\"AjaxAPI.showRespMsg\" alerttype=\"Custom\">\n\n<table cellpadding=\"0\" cellspacing=\"0\" align=\"center\" width=\"95%\" id=\"discoveryprofile_id\">\n<tbody>\n<tr>\n\t<td class=\"textrow\" width=\"25%\" valign=\"top\">");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Name"));
      out.write("</td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td><input id=\"PROF_NAME\" name=\"PROF_NAME\" class=\"importantfield\" size=\"40\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg='");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Name_errormsg"));
      out.write("' type=\"text\" value=\"");
      // NAME is attribute-encoded for the value attribute; a missing NAME makes toString throw
      // before any of the form is finished.
      out.print(IAMEncoder.encodeHTMLAttribute(profileDetails.get("NAME").toString()));
      out.write("\" onblur=\"isDiscoveryProfileAlreadyPresent('");
      // The name sits in a script string inside an HTML attribute, so it is script-encoded first
      // and attribute-encoded second; swapping the order would escape for the wrong context.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(profileDetails.get("NAME").toString())));
      out.write("',document.getElementById('profileType').value)\">\n\t<input id=\"isProfileAlreadyExist\" name=\"isProfileAlreadyExist\" type=\"hidden\" value=\"false\"/>\n        ");

        // The CSRF cookie value is copied into the hidden pmpcp field so the form post carries the
        // token along with the fields.
        String csrftokenkey = SecurityUtil.getCSRFCookie(request);
    
        out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
        out.print(csrftokenkey);
        out.write("'/>\n\n\t</td>\n\t<td align=\"left\">\n\t\t<script>document.getElementById('PROF_NAME').focus();</script>\n\t</td>\n</tr>\n<tr>\n\t<td class=\"textrow\" width=\"25%\" valign=\"top\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td><textarea id=\"PROF_DESC\" name=\"PROF_DESC\" class=\"txtBox\" cols=\"40\" rows=\"4\" type=\"text\" style=\"width:240px;\">");
      // DESCRIPTION is HTML-encoded as textarea body text rather than attribute-encoded, and like
      // NAME it must be present.
      out.print(IAMEncoder.encodeHTML(profileDetails.get("DESCRIPTION").toString()));
      // profileType and profileId are posted back with the form; profileType is also read by the
      // name field's onblur check and by isNotNullChecking at the end of the form.
      out.write("</textarea>\n\t</td>\n\t<td align=\"left\">\n\t</td>\n</tr>\n<tr>\n\t<td>\n\t\t<input name=\"profileType\" id=\"profileType\" type=\"hidden\" value=\"");
      out.print(profiletype);
      out.write("\" />\n\t</td>\n\t<td>\n\t\t<input name=\"profileId\" id=\"profileId\" type=\"hidden\" value=\"");
      out.print(profileid);
      out.write("\" />\n\t</td>\n</tr>\n<tr id=\"snmpProfileDetails\" ");
 // Every section is always written and only its show or hide class changes, so client scripts can
 // switch profile type or SNMP version without a reload.
 if( profiletype == 2 ) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t<td colspan=\"4\" style=\"padding:0px;\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" align=\"center\" width=\"100%\">\n<tr>\n\t<td class=\"textrow\" width=\"25%\" valign=\"top\">");
      out.print(I18N.getMsg("jsp.about.Version"));
      out.write("</td>\n\t\t\t\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t\t\t\t<td>\n\t\t\t\t\t<select class=\"txtbox\" size=\"1\" style=\"width:250px;margin-right:5px;\" name=\"snmp_version\" id=\"snmp_version\" onchange=\"changeProfileSnmpVersionInfo(this);\">\n\t\t\t\t\t\t<option value=\"1\"");
      // Exactly one option is selected for versions 1, 2 or 3; any other stored byte leaves none
      // selected, and the browser then shows the first option.
      if(snmpVersion == 1) { out.write("selected"); }
      out.write(">Version V1</option> ");
      out.write("\n\t\t\t\t\t\t<option value=\"2\"");
      if(snmpVersion == 2) { out.write("selected"); }
      out.write(">Version V2C</option>");
      out.write("\n\t\t\t\t\t\t<option value=\"3\"");
      if(snmpVersion == 3) { out.write("selected"); }
      out.write(">Version V3</option>");
      out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr align=\"left\" valign=\"middle\">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.SNMP_Port"));
      // The port is required only for SNMP profiles; otherwise it is marked nullable so the hidden
      // field cannot block the submit.
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"importantfield\" size=\"40\" name=\"snmp_port\" validatemethod=\"isNumericAndnotEqualsZero\" ");
 if( profiletype == 2 ) {  
      out.write("isnullable=\"false\"");
 } else {
      out.write("isnullable=\"true\"");
 } 
      out.write(" errormsg='");
      out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port"));
      out.write("' type=\"text\" value=\"");
// out.print of an Object prints the text null for a missing key, so an SNMP profile without PORT
// shows that text, while a non-SNMP page leaves the value empty.
if( SnmpProfile != null ) {  out.print(SnmpProfile.get("PORT"));  }
      out.write("\">\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr id=\"SNMP_PR_READCOMMUNITY_TR\" align=\"left\" valign=\"middle\" ");
// Community rows are shown for V1 and V2C and hidden for V3, the reverse of the V3-only rows that
// follow.
if(snmpVersion != 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\""); }
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Read_Community"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"importantfield\" name=\"snmp_readcommunity\" id=\"snmp_readcommunity\" size=\"40\" type=\"password\" validatemethod=\"isNotEmpty\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(oldSnmpReadCommunity));
      out.write("\" ");
 // The read community is required only for an SNMP profile whose version is not 3, matching the
 // rule that shows its row.
 if( profiletype == 2  && snmpVersion != 3) {  
      out.write("isnullable=\"false\"");
 } else {
      out.write("isnullable=\"true\"");
 } 
      out.write(" errormsg='");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Please_enter_valid_Read_Community"));
      out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr id=\"SNMP_PR_WRITECOMMUNITY_TR\" align=\"left\" valign=\"middle\" ");
if(snmpVersion != 3) { out.write("class=\"show\"");  }else{ out.write("class=\"hide\""); }
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Write_Community"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"txtbox\" name=\"snmp_writecommunity\" id=\"snmp_writecommunity\" size=\"40\" type=\"password\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(oldSnmpWriteCommunity));
      out.write("\" isnullable=\"true\">\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr id=\"SNMP_PR_USERNAME_TR\" align=\"left\" valign=\"middle\" ");
if(snmpVersion == 3) { out.write("class=\"show\""); }else{ out.write("class=\"hide\""); }
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"importantfield\"  size=\"40\" name=\"snmp_username\" id=\"snmp_username\" validatemethod=\"isNotEmpty\" value=\"");
// USERNAME is cast to String, so a stored value of another type would throw ClassCastException
// here.
if( SnmpProfile != null ) {  out.print(IAMEncoder.encodeHTMLAttribute((String)SnmpProfile.get("USERNAME")));  }
      out.write("\" type=\"text\" ");
 // The user name is required only for SNMP V3, the same condition that makes its row visible.
 if( profiletype == 2 && snmpVersion == 3) {  
      out.write("isnullable=\"false\"");
 } else {
      out.write("isnullable=\"true\"");
 } 
      out.write(" errormsg='");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_User"));
      out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr id=\"SNMP_PR_CONTEXTNAME_TR\" align=\"left\" valign=\"middle\" ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\"");  }
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Context_Name"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"txtbox\" size=\"40\" name=\"snmp_contextname\" id=\"snmp_contextname\" value=\"");
if( SnmpProfile != null ) {  out.print(IAMEncoder.encodeHTMLAttribute((String)SnmpProfile.get("CONTEXTNAME")));  }
      out.write("\" type=\"text\" isnullable=\"true\" errormsg='");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Please_enter_valid_context_name"));
      out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr id=\"SNMP_PR_AUTHPROTOCOL_TR\" align=\"left\" valign=\"middle\" ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\""); }
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Auth_Protocol"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><select class=\"importantfield\" name=\"snmp_authprotocol\" id=\"snmp_authprotocol\" style=\"width:250px;\"  onchange=\"enableProtocolPasswords('AUTH',this)\">\n\t\t\t\t\t\t<option value=\"-\" ");
      // The stored AUTHPROTOCOL code is matched against one literal per option; a code that
      // matches none, or the empty default, selects nothing, so the first option shows.
      if(oldSnmpAuthProtocol.equals("20")){ out.write("selected");} 
      out.write(">-</option> ");
      out.write("\n\t\t\t\t\t\t<option value=\"MD5\" ");
      if(oldSnmpAuthProtocol.equals("21")){out.write("selected");}
      out.write(">MD5</option> ");
      out.write("\n\t\t\t\t\t\t<option value=\"SHA\" ");
      if(oldSnmpAuthProtocol.equals("22")){out.write("selected");}
      out.write(">SHA</option> ");
      out.write("\n\t\t\t\t\t</select>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.SNMP_Auth_Protocol_Help"));
      out.write("',WIDTH,250)\" >\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\"");  }
      out.write(" id=\"SNMP_PR_AUTHPASSWORD_option1\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" style=\"padding-top: 10px;\" nowrap ><input type=\"radio\" name=\"SNMP_PR_AUTHPASSWORD_rbutton\" ");
// Exactly one of the two auth radios is checked: the stored-account option when snmpauthresId is
// non-zero, otherwise the specify-password option.
if(snmpauthresId == 0) { out.write("checked"); } 
      out.write(" id=\"SNMP_PR_AUTHPASSWORD_option1_r1\" value=\"snmpauthpasswd\" onclick=\"enableAuthSpecifyOptions(['SNMP_PR_AUTHPASSWORD_TR'],['SNMP_PR_AUTHPASSWORD_radauthresname','SNMP_PR_AUTHPASSWORD_radauthaccname'],['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName'],['snmp_authpassword'],['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName'],['snmp_authpassword']);\" /><label for=\"SNMP_PR_AUTHPASSWORD_option1_r1\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Specify_password"));
      out.write("</label></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\"");  }
      out.write(" id=\"SNMP_PR_AUTHPASSWORD_option2\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" nowrap><input type=\"radio\" name=\"SNMP_PR_AUTHPASSWORD_rbutton\" id=\"SNMP_PR_AUTHPASSWORD_option1_r2\" ");
if(snmpauthresId != 0) { out.write("checked"); } 
      // The two radios call enableAuthSpecifyOptions with the same ID lists in swapped positions,
      // so each one toggles the rows the other one set.
      out.write("  value=\"pmpaccount\"  onclick=\"enableAuthSpecifyOptions(['SNMP_PR_AUTHPASSWORD_radauthresname','SNMP_PR_AUTHPASSWORD_radauthaccname'],['SNMP_PR_AUTHPASSWORD_TR'],['snmp_authpassword'],['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName'],['snmp_authpassword'],['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName']);\" /><label for=\"SNMP_PR_AUTHPASSWORD_option1_r2\" class=\"textrow\" >");
      out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
      out.write(" </label>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.The_password_of_SNMP"));
      out.write("',WIDTH,250)\" ></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr id=\"SNMP_PR_AUTHPASSWORD_TR\" align=\"left\" valign=\"middle\" ");
 // The password row is shown only for an SNMP V3 profile with no stored account, and the same
 // condition at 416 makes it required, so a hidden row never blocks submit.
 if( profiletype == 2 && snmpVersion == 3 && snmpauthresId == 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Auth_Password"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"importantfield\" size=\"40\" name=\"snmp_authpassword\" id=\"snmp_authpassword\" value=\"");
// The value comes straight from the AUTHPASSWORD key in SnmpProfile rather than from
// oldSnmpAuthPasswd.
if( SnmpProfile != null ) {  out.print(IAMEncoder.encodeHTMLAttribute((String)SnmpProfile.get("AUTHPASSWORD")));  }
      out.write("\" type=\"password\" ");
 if( profiletype == 2 && snmpVersion == 3 && snmpauthresId == 0) {  
      out.write("isnullable=\"false\"");
 } else {
      out.write("isnullable=\"true\"");
 } 
      out.write(" validatemethod=\"isNotEmpty\"  errormsg='");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
      out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr ");
 // The resource and account rows use the exact complement of the password row's condition, so only
 // one way of supplying the password is visible at once.
 if( profiletype == 2 && snmpVersion == 3 && snmpauthresId != 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(" id=\"SNMP_PR_AUTHPASSWORD_radauthresname\"  style=\"margin-top:7px;\" >\n\t\t\t<td align=\"right\"  class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t\t\t<td align=\"center\" class=\"labelText1\">:</td>\n\t\t\t<td><select name=\"SNMP_PR_AUTHPASSWORD_SysName\" id=\"SNMP_PR_AUTHPASSWORD_SysName\" class=\"importantfield\" onChange=\"listAccountsForSelectedResource('SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName');\" style=\"width:250px;\" >\n\t\t\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t\t\t");

// Option values are resource IDs; Long.equals compares values, so the stored resource is
// preselected, and if it is no longer shared the leading option with value 0 stays selected.
arraySize = sharedResourceName.size();
for(int j = 0; j < (arraySize/4); j++)
{
	String resNameStr = "resName"+j;
	String resDescStr = "resDesc"+j;
	String resTypeStr = "resType"+j;
	String resIDStr   = "resId"+j;
	String resName   = (String)sharedResourceName.get(resNameStr);
	Long   resID     = (Long)sharedResourceName.get(resIDStr);
	isSelected = false;

      out.write("\n\t\t\t\t<option value=\"");
      out.print(resID);
      out.write("\" ");
 if( resID.equals(snmpauthresId ))  { 
      out.write("selected");
} 
      out.write('>');
      out.print(IAMEncoder.encodeHTML(resName));
      out.write("</option>\n\t\t\t\t");
}
      out.write("\n\t\t\t\t</select>\n\t\t\t\t");
// The script is written right after the select closes so the select and its options already exist
// when listAccountsForSelectedResource runs, and it receives the stored account ID to preselect.
if( profiletype == 2 && snmpVersion == 3 && snmpauthresId != 0 && initialAuth) { initialAuth = false; 
      out.write("<script>listAccountsForSelectedResource(\"SNMP_PR_AUTHPASSWORD_SysName\",\"SNMP_PR_AUTHPASSWORD_accName\",'");
      out.print(snmpauthaccoId);
      out.write("');</script>");
 } 
      out.write("\n\t\t\t</td>\n\t\t\t<td></td>\n\t\t</tr>\n\t\t<tr ");
 if( profiletype == 2 && snmpVersion == 3 && snmpauthresId != 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(" id=\"SNMP_PR_AUTHPASSWORD_radauthaccname\" >\n\t\t    <td align=\"right\"  class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      // The account select starts with only the placeholder option; its real options come from the
      // client call written just above.
      out.write("</td>\n\t\t    <td align=\"center\" class=\"labelText1\">:</td>\n\t\t    <td nowrap><div id=\"SNMP_PR_AUTHPASSWORD_accSelect\"><select name=\"SNMP_PR_AUTHPASSWORD_accName\" id=\"SNMP_PR_AUTHPASSWORD_accName\" class=\"importantfield\" style=\"width:250px;\">\n\t\t    <option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t  </select></div></td>\n\t\t  </tr>\n\t\t  \n\t\t\t<tr id=\"SNMP_PR_PRIVPROTOCOL_TR\" align=\"left\" valign=\"middle\" ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\"");  }
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Priv_Protocol"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><select class=\"txtbox\" name=\"snmp_privprotocol\" id=\"snmp_privprotocol\" style=\"width:250px;\" onchange=\"enableProtocolPasswords('PRIV',this)\">\n\t\t\t\t\t\t<option value=\"-\" ");
      // Privacy protocol codes are matched the same way as the auth codes, each literal
      // preselecting exactly one option.
      if(oldSnmpPrivProtocol.equals("51")){out.write("selected");}
      out.write(">-</option> ");
      out.write("\n\t\t\t\t\t\t<option value=\"DES\" ");
      if(oldSnmpPrivProtocol.equals("50")){out.write("selected");}
      out.write(">DES</option> ");
      out.write("\n\t\t\t\t\t\t<option value=\"AES128\" ");
      if(oldSnmpPrivProtocol.equals("49")){out.write("selected");}
      out.write(">AES 128</option> ");
      out.write("\n\t\t\t\t\t</select>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.SNMP_Priv_Protocol_Help"));
      out.write("',WIDTH,250)\" >\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\"");  }
      out.write(" id=\"SNMP_PR_PRIVPASSWORD_option1\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" style=\"padding-top: 10px;\" nowrap ><input type=\"radio\" ");
   // Both privacy radios and the privacy password input are written disabled only when the stored
   // privacy protocol is the literal "-".
   if( oldSnmpPrivProtocol.equals("-")){out.write("disabled");}
      out.write(" name=\"SNMP_PR_PRIVPASSWORD_rbutton\" ");
if(snmpprivresId == 0) { out.write("checked"); } 
      out.write(" id=\"SNMP_PR_PRIVPASSWORD_option1_r1\" value=\"snmpprivpasswd\" onclick=\"enableAuthSpecifyOptions(['SNMP_PR_PRIVPASSWORD_TR'],['SNMP_PR_PRIVPASSWORD_radauthresname','SNMP_PR_PRIVPASSWORD_radauthaccname'],['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName'],['snmp_privpassword'],['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName'],['snmp_privpassword']);\" /><label for=\"SNMP_PR_PRIVPASSWORD_option1_r1\" id=\"SNMP_PR_PRIVPASSWORD_option1_r1_label\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Specify_password"));
      out.write("</label></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr ");
if(snmpVersion == 3) { out.write("class=\"show\"");  }else{out.write("class=\"hide\"");  }
      out.write(" id=\"SNMP_PR_PRIVPASSWORD_option2\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" nowrap><input type=\"radio\"  ");
   if( oldSnmpPrivProtocol.equals("-")){out.write("disabled");}
      out.write(" name=\"SNMP_PR_PRIVPASSWORD_rbutton\" id=\"SNMP_PR_PRIVPASSWORD_option1_r2\" ");
// As with auth, a non-zero snmpprivresId checks the stored-account radio and a zero checks the
// specify-password radio.
if(snmpprivresId != 0) { out.write("checked"); } 
      out.write(" value=\"pmpaccount\"  onclick=\"enableAuthSpecifyOptions(['SNMP_PR_PRIVPASSWORD_radauthresname','SNMP_PR_PRIVPASSWORD_radauthaccname'],['SNMP_PR_PRIVPASSWORD_TR'],['snmp_privpassword'],['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName'],['snmp_privpassword'],['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName']);\" /><label for=\"SNMP_PR_PRIVPASSWORD_option1_r2\" id=\"SNMP_PR_PRIVPASSWORD_option1_r2_label\" class=\"textrow\" >");
      out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
      out.write(" </label>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.The_password_of_SNMP"));
      out.write("',WIDTH,250)\" ></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr id=\"SNMP_PR_PRIVPASSWORD_TR\" align=\"left\" valign=\"middle\" ");
 // The privacy password row is shown and required under one condition: an SNMP V3 profile with no
 // stored privacy account.
 if( profiletype == 2 && snmpVersion == 3 && snmpprivresId == 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Priv_Password"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"txtbox\" size=\"40\" ");
   if( oldSnmpPrivProtocol.equals("-")){out.write("disabled");}
      out.write("  name=\"snmp_privpassword\" id=\"snmp_privpassword\" value=\"");
if( SnmpProfile != null ) {  out.print(IAMEncoder.encodeHTMLAttribute((String)SnmpProfile.get("PRIV_PASSWORD")));  }
      out.write("\" type=\"password\" ");
 if( profiletype == 2 && snmpVersion == 3 && snmpprivresId == 0) {  
      out.write("isnullable=\"false\"");
 } else {
      out.write("isnullable=\"true\"");
 } 
      out.write(" validatemethod=\"isNotEmpty\"  errormsg='");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
      out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr ");
 if( profiletype == 2 && snmpVersion == 3 && snmpprivresId != 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(" id=\"SNMP_PR_PRIVPASSWORD_radauthresname\"  style=\"margin-top:7px;\" >\n\t\t\t<td align=\"right\"  class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t\t\t<td align=\"center\" class=\"labelText1\">:</td>\n\t\t\t<td><select name=\"SNMP_PR_PRIVPASSWORD_SysName\" id=\"SNMP_PR_PRIVPASSWORD_SysName\" class=\"txtbox\" onChange=\"listAccountsForSelectedResource('SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName');\" style=\"width:250px;\">\n\t\t\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t\t\t");

// The second copy of the resource loop differs from the auth copy only in comparing against
// snmpprivresId.
arraySize = sharedResourceName.size();
for(int j = 0; j < (arraySize/4); j++)
{
	String resNameStr = "resName"+j;
	String resDescStr = "resDesc"+j;
	String resTypeStr = "resType"+j;
	String resIDStr   = "resId"+j;
	String resName   = (String)sharedResourceName.get(resNameStr);
	Long   resID     = (Long)sharedResourceName.get(resIDStr);
	isSelected = false;

      out.write("\n\t\t\t\t<option value=\"");
      out.print(resID);
      out.write("\" ");
 if( resID.equals(snmpprivresId ))  { 
      out.write("selected");
} 
      out.write('>');
      out.print(IAMEncoder.encodeHTML(resName));
      out.write("</option>\n\t\t\t\t");
}
      out.write("\n\t\t\t\t</select>\n\t\t\t\t");
// Written after the privacy select closes for the same reason as the auth script, passing the
// stored privacy account ID for preselection.
if( profiletype == 2 && snmpVersion == 3 && snmpprivresId != 0 && initialPriv) { initialPriv = false; 
      out.write("<script>listAccountsForSelectedResource(\"SNMP_PR_PRIVPASSWORD_SysName\",\"SNMP_PR_PRIVPASSWORD_accName\",'");
      out.print(snmpprivaccoId);
      out.write("');</script>");
 } 
      out.write("\n\t\t\t</td>\n\t\t\t<td></td>\n\t\t</tr>\n\t\t<tr ");
 if( profiletype == 2 && snmpVersion == 3 && snmpprivresId != 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(" id=\"SNMP_PR_PRIVPASSWORD_radauthaccname\" >\n\t\t    <td align=\"right\"  class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n\t\t    <td align=\"center\" class=\"labelText1\">:</td>\n\t\t    <td nowrap><div id=\"SNMP_PR_PRIVPASSWORD_accSelect\"><select name=\"SNMP_PR_PRIVPASSWORD_accName\" id=\"SNMP_PR_PRIVPASSWORD_accName\" class=\"txtbox\" style=\"width:250px;\" >\n\t\t    <option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t  </select></div></td>\n\t\t  </tr>\n\t\t</table>\n\t</td>\n</tr>\n<tr id=\"vmwareProfileDetails\" ");
 // The VMware section is shown only for type 3; for other types vmwareProfile stays null, and
 // every read of it below sits behind a profiletype == 3 guard.
 if( profiletype == 3 ) {  
      out.write("class=\"show\" ");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(">\n\t<td colspan=\"4\" style=\"padding:0px;\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" align=\"left\" width=\"100%\">\n\t\t\t<tr align=\"left\" valign=\"middle\">\n\t\t\t\t<td>");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Vmware_Port"));
      out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input id=\"vmware_port\" class=\"importantfield\" size=\"40\" name=\"vmware_port\" value=\"443\" type=\"text\" ");
 // The port is required only for VMware profiles, so a hidden port field never fails validation.
 if( profiletype == 3) {  
      out.write("isnullable=\"false\"");
 } else {
      out.write("isnullable=\"true\"");
 } 
      out.write(" validatemethod=\"isNumericAndnotEqualsZero\" errormsg='");
      out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port"));
      out.write('\'');
      out.write(' ');
 if( profiletype == 3) {  
      out.write("value=\"");
      // vmwareProfile is non-null here because this branch runs only for type 3, the only case
      // that loaded it.
      out.print(vmwareProfile.get("PORT"));
      out.write('"');
      out.write(' ');
 } else {
      out.write("value=\"\"");
 } 
      out.write(">\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"textrow\" width=\"25%\" valign=\"top\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</td>\n\t\t\t\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t\t\t\t<td><input id=\"VM_USER_NAME\" name=\"VM_USER_NAME\" class=\"importantfield\" size=\"40\" type=\"text\" ");
   if( profiletype == 3 ) {  
      out.write("value=\"");
      // USERNAME is read with toString and no null check, so a type 3 profile must have it stored.
      out.print(IAMEncoder.encodeHTMLAttribute(vmwareProfile.get("USERNAME").toString()));
      out.write('"');
      out.write(' ');
 } else {
      out.write("value=\"\"");
 } 
      out.write(' ');
      out.write(' ');
 if( profiletype == 3 ) {  
      out.write("isnullable=\"false\" ");
 } else {
      out.write("isnullable=\"true\"");
 }        
      out.write(" validatemethod=\"isNotEmpty\" errormsg='");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_User"));
      out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t<tr id=\"vmoption1\">\n\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t<td  align=\"left\" style=\"padding-top: 10px;\" nowrap ><input type=\"radio\" name=\"vm_rbutton1\" ");
// For type 3 exactly one radio is checked, depending on resoid; for every other type neither radio
// is checked.
if(profiletype==3 && resoid == 0) { out.write("checked"); } 
      out.write(" id=\"vm_rb1\" value=\"vmpasswd\" onclick=\"enableAuthSpecifyOptions(['vm_serversecret'],['vm_radauthresname','vm_radauthaccname'],[],['VM_SERVER_SECRET'],['vm_SysName','vm_accSelect'],['VM_SERVER_SECRET']);\" /><label for=\"vm_rb1\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Specify_password"));
      out.write("</label></td>\n\t\t\t\t<td></td>\n\t</tr>\n\t<tr id=\"vmoption2\">\n\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t<td  align=\"left\" nowrap><input type=\"radio\" name=\"vm_rbutton1\" id=\"vm_rb2\" value=\"pmpaccount\" ");
if(profiletype==3 && resoid != 0) { out.write("checked"); } 
      out.write("  onclick=\"enableAuthSpecifyOptions(['vm_radauthresname','vm_radauthaccname'],['vm_serversecret'],['VM_SERVER_SECRET'],[],['VM_SERVER_SECRET'],['vm_SysName','vm_accSelect']);\" /><label for=\"vm_rb2\" class=\"textrow\" >");
      out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
      out.write(" </label>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.The_password_of_Vmware"));
      out.write("',WIDTH,250)\" ></td>\n\t\t\t\t<td></td>\n\t</tr>\n\t<tr id=\"vm_serversecret\"  style=\"margin-top:7px;\" ");
// The password row is visible only when the VMware profile has no stored account reference.
if(profiletype==3 && resoid==0) {  out.write("class=\"show\""); } else { out.write("class=\"hide\""); }
      out.write(">\n\t\t<td align=\"left\" valign=\"top\" class=\"labelText1\">");
      out.print(I18N.getMsg("java.ChartController.Password"));
      out.write("</td>\n\t<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n\t<td><input id=\"VM_SERVER_SECRET\" autocomplete=\"off\" name=\"VM_PASSWD\" class=\"importantfield\" size=\"40\" type=\"password\" ");
 if( profiletype == 3 ) {  
      out.write("value=\"");
      // The stored PASSWD is attribute-encoded into the password input, and autocomplete is turned
      // off on that field.
      out.print(IAMEncoder.encodeHTMLAttribute(vmwareProfile.get("PASSWD").toString()));
      out.write('"');
      out.write(' ');
 } else {
      out.write("value=\"\"");
 } 
      out.write(' ');
      out.write(' ');
// The password is required only when its row is visible, the same resoid == 0 test used for the
// row.
if(profiletype==3 && resoid==0) { out.write("isnullable=\"false\" "); } else { out.write("isnullable=\"true\""); }
      out.write(" validatemethod=\"isNotEmpty\" errormsg='");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
      out.write("'></td><td align=\"left\"><div id=\"VM_SERVER_SECRET_DIV\"></div></td>\n\t<td></td>\n</tr>\n<tr id=\"vm_radauthresname\"  style=\"margin-top:7px;\" ");
if(profiletype==3 && resoid != 0) {  out.write("class=\"show\""); } else { out.write("class=\"hide\""); }
      out.write(">\n\t<td align=\"right\"  class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t<td align=\"center\" class=\"labelText1\">:</td>\n\t<td><select name=\"vm_SysName\" id=\"vm_SysName\" class=\"importantfield\" onChange=\"listAccountsForSelectedResource('vm_SysName','vm_accName');\" style=\"width:250px;\" >\n\t\t<option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n\t\t");

		// The third copy of the resource loop preselects by resoid; unlike the SNMP loops, it does
		// not reset isSelected.
		arraySize = sharedResourceName.size();
		for(int j = 0; j < (arraySize/4); j++)
		{
			String resNameStr = "resName"+j;
			String resDescStr = "resDesc"+j;
			String resTypeStr = "resType"+j;
			String resIDStr   = "resId"+j;
			String resName   = (String)sharedResourceName.get(resNameStr);
			Long   resID     = (Long)sharedResourceName.get(resIDStr);

      out.write("\n\t\t<option value=\"");
      out.print(resID);
      out.write("\" ");
 if( resID.equals(resoid) ) { 
      out.write("selected");
} 
      out.write('>');
      out.print(IAMEncoder.encodeHTML(resName));
      out.write("</option>\n\t\t");
}
      out.write("\n\t\t</select>\n\t</td>\n\t<td></td>\n</tr>\n<tr id=\"vm_radauthaccname\" ");
 if( profiletype == 3  && resoid != 0) {  
      out.write("class=\"show\"");
 } else {
      out.write("class=\"hide\"");
 } 
      out.write(">\n    <td align=\"right\"  class=\"labelText1\">");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n    <td align=\"center\" class=\"labelText1\">:</td>\n    <td nowrap><div id=\"vm_accSelect\"><select name=\"vm_accName\" id=\"vm_accName\" class=\"importantfield\" style=\"width:250px;\" >\n    <option value=\"0\">");
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
      out.write("</option>\n    ");

// Unlike the SNMP lists, which a client script fills, the VMware account list is built here on the
// server, and only when a stored resource exists.
if(resoid != null && resoid != 0) {
	userID = PersistenceHandler.getUserId(request);
	Hashtable accList = PMPReportUtils.getUserResAccDetails(userID,new Long(resoid));
	// The account table holds three keys per account, so size/3 is the account count; for example,
	// 6 keys give accounts 0 and 1, read as accName0/accId0 and accName1/accId1.
	int accSize = accList.size()/3;
	for(int i=0;i<accSize;i++) {
		String accNameStr = "accName"+i;
		String accIdStr = "accId"+i;
		String accName  = (String)accList.get(accNameStr);
		Long accId	= (Long)accList.get(accIdStr);

      out.write("<option value=\"");
      out.print(accId);
      out.write("\" ");
 // Long.equals on the account IDs preselects the stored account; if it is no longer listed, the
 // placeholder option with value 0 stays selected.
 if( accId.equals(accoid) )  {  
      out.write("selected");
} 
      out.write('>');
      out.print(IAMEncoder.encodeHTML(accName));
      out.write("</option>\n\t\t\t");

	} 
}

      out.write("\n  \t</select></div></td></tr>\n\t\t</table>\n\t</td>\n\t</tr>\n<tr>\n\t<td colspan=\"4\" align=\"center\">\n<button  class=\"uni_button\"  ");
 // The Save button depends only on isSlave(), not on the wider test at 166, and in the slave case
 // it becomes a plain button carrying slaveTitle, so clicking it does not submit the form.
 if( !ClientUtil.isSlave() ) {  
      out.write(" type=\"submit\"");
 } else {
      out.write(" type=\"button\"");
      out.print(slaveTitle);
 } 
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // isNotNullChecking runs once the whole form exists, receiving the profile type stored in
      // the hidden field.
      out.write("</em></span></button>\n</td>\n</tr>\n\n</tbody>\n</table>\n</form>\n<script>\n\tisNotNullChecking(document.getElementById(\"profileType\").value);\n</script>\n");

} else {

      // Written when the feature check fails or the isSlaveServer field is true; none of the
      // profile data loaded above is shown.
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
      // The home link always uses the https scheme with the request's server name and port,
      // whatever scheme the request itself came in on.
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
    } catch (Throwable t) {
      // SkipPageException ends the page silently; any other error clears the buffered output if
      // nothing is committed yet, or flushes it if the response is already committed, before the
      // error is handled.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When getPageContext itself failed there is no page context to handle the error, so the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path after the try begins, success or failure, so the page context and its
      // buffer are always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
