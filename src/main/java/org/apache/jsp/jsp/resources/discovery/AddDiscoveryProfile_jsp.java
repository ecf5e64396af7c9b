/*
 * Renders the HTML dialog for adding a discovery profile, or a not-permitted panel when the
 * feature check fails. The servlet container calls _jspInit once and then _jspService for each
 * request. _jspService reads the view context, session flags, the profileType parameter and the
 * user's shared resources from the request. It writes the form straight to the page writer, with
 * an SNMP section, a VMware section and per-server-role script variables. Every resource name
 * placed in a dropdown goes through escapeHtml, and any throwable is routed to the page-exception
 * handler before the page context is released.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * JSP page servlet whose only request entry point is _jspService; the three static tables and the
 * getters that return them describe the page's included fragments and imports to the container.
 */
@SuppressWarnings("all")
public final class AddDiscoveryProfile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared default JspFactory, used to obtain the application context in _jspInit and to acquire
   * and release a PageContext around each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; filled once in the static block and handed
   * to the container unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, filled once in the static block and returned by
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page imports, filled once in the static block and returned by
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three fragment entries put into the map just below.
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
    _jspx_imports_classes.add("com.adventnet.snmp.snmp2.usm.USMUserEntry");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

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

  /**
   * Runs once before any request and stores the EL expression factory and the instance manager for
   * this servlet's context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds no per-servlet resources, so there is nothing to release on shutdown.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch passes whatever its
    // method; for example a PUT is answered with 405, but a PUT forwarded as an error dispatch is
    // rendered.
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
      // Arguments are no error page URL, session required, an 8192-byte buffer and autoflush; the
      // session is needed because the PERSONALIZE handling below writes into it.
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

	// VIEW_CTX must be set as a request attribute before this page runs; without it the next line
	// throws NullPointerException, which the catch block at the end passes to handlePageException.
	ViewContext viewCon = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId = viewCon.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String cs_id  = viewCon.getReferenceId();

	// Only the exact strings TRUE and FALSE change the session flag; equals is case-sensitive, so
	// a value such as true or an absent parameter leaves any earlier session value as it was.
	if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("TRUE"))){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("FALSE"))){
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request; with no principal, getUserPrincipal returns null and the
	// call throws into the catch block.
	String uId = request.getUserPrincipal().getName();

// The css.path system property wins when it exists; otherwise the THEME_DIR attribute is used, and
// "" + makes an absent attribute the text null. Because the property is then set JVM-wide, the
// first request's value sticks: a first request with /themes/blue makes every later request use
// /themes/blue even if its own THEME_DIR differs.
String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR") );
		if( System.getProperty("css.path") == null ) 
		{
			System.setProperty("css.path", csspath );
		}
	// Defaults for a normal server; when isSlave() or the isMSSQLSlave field is true, each value
	// switches to its restricted variant, and slave_tip becomes mouseover and mouseout attributes
	// that show a localized not-permitted tip.
	String addButton = "submit";
	String slave_tip = "";
	String btnClass = "save_btn";
	String nextClass = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		addButton = "button";
		slave_tip = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		btnClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

          // Each of the four server-role checks is written as a script global holding the string
          // 'true' or 'false', emitted before the form so client code can read it when the dialog
          // loads.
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
          out.write('\n');
          out.write("\n\n\n\n\n\n\n\n");

	// Theme directory resolved for this request; it is only used for the images in the
	// not-permitted panel.
	String themeDirI = ThemesAPI.getThemeDirForRequest(request);


		String profType1 = request.getParameter("profileType");

		// Defaults to 4 when profileType is absent or empty; any other value goes through
		// Integer.parseInt, so "3" yields 3 while " 3" or "abc" throws NumberFormatException into
		// the catch block.
		int profile_type = 4;
		
		if(profType1!= null && !profType1.equals(""))
		{
			profile_type = Integer.parseInt(profType1.toString());
		}
		
		// Each flag starts true and only the one matching the profile type turns false. The snmp
		// and vm flags are printed into isnullable attributes, so the selected section's fields
		// become mandatory. For example, type 2 makes snmp_port isnullable="false" while the
		// VMware fields stay "true". A type outside 2 to 4 leaves every flag true.
		boolean snmpflag = true;
		boolean vmflag = true;
		boolean linuxflag = true;
		int appType = profile_type;
		switch(appType){
			case 2 : { snmpflag=false; break;}
			case 3 : {vmflag = false; break;}
			case 4 : {linuxflag = false; break;}
			default : {break;}
		}

String viewName = request.getParameter("VIEWNAME");

			// Loads the resources shared with the current user; the three dropdown loops below
			// read the map as four entries per resource, with keys such as resName0 and resId0 for
			// the first.
			long userid=PersistenceHandler.getUserId(request);
			Hashtable resMap = PMPNotificationUtils.getSharedResourceName(Long.valueOf(userid), request);

			// Set to the map size before each of the three resource loops.
			int listSize = 0;
			boolean isSelected =false;
			String cAccountName = "";

          out.write("\n<style>\n#discoveryprofile_id td {\n\tpadding: 6px;\n}\n#discoveryprofile_id td table td {\n\tpadding: 6px;\n}\n.discoveryDialogLabels\n{\ntext-align:right;\n}\n</style>\n\t\t  ");
// The form is only rendered when feature 24 is enabled and the isSlaveServer field is false;
// otherwise the else branch at the end writes the not-permitted panel instead.
if(FeatureEditionMapper.featureEnabled((byte) 24) && !ClientUtil.isSlaveServer){
          // The success callback gets the profile type embedded as a literal, so a type 3 page
          // submits with onsuccessfunc discoveryProfileSuccess(3,'add').
          out.write("\n<form name=\"AddDiscoveryProfile\" method=\"post\" onsuccessfunc=\"discoveryProfileSuccess(");
          out.print(profile_type);
          out.write(",'add');\" onfailurefunc=\"showDiscoveryMessage(I18N.getMsg('js.discovery.discovery.DiscoveryProfileAction.Discovery_profile_failed'));\" onsubmit=\"return addDiscoveryProfileSubmit(this);\" action=\"AddDiscoveryProfile.ve\"alerttype=\"Custom\">\n\n<table cellpadding=\"0\" cellspacing=\"0\" align=\"center\" width=\"95%\" id=\"discoveryprofile_id\">\n<tbody>\n<tr>\n\t<td class=\"discoveryDialogLabels\" width=\"25%\" valign=\"top\">");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Name"));
          // On blur, the name is checked for duplicates using the hidden profileType field's
          // current value; the hidden isProfileAlreadyExist field starts as false and travels with
          // the form.
          out.write("</td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td><input id=\"PROF_NAME\" name=\"PROF_NAME\" class=\"importantfield\"  size=\"40\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg='");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Name_errormsg"));
          out.write("' type=\"text\" value=\"\" onblur=\"isDiscoveryProfileAlreadyPresent('',document.getElementById('profileType').value)\">\n\t<input id=\"isProfileAlreadyExist\" name=\"isProfileAlreadyExist\" type=\"hidden\" value=\"false\"/>\n        ");


    out.write("\n\n");
    // Puts the request's CSRF cookie value into a hidden pmpcp field, so the posted form carries
    // the token alongside the cookie.
    out.print("<input type='hidden' name='pmpcp' id='pmpcp' value='" + SecurityUtil.getCSRFCookie(request) + "'/>");
    out.write('\n');
    out.write("\n\t</td>\n\t<td align=\"left\">\n\t\t<script>document.getElementById('PROF_NAME').focus();</script>\n\t</td>\n</tr>\n<tr>\n\t<td class=\"discoveryDialogLabels\" width=\"25%\" valign=\"top\">");
          out.print(I18N.getMsg("java.ReportUtil.Description"));
          // Echoes the parsed type, so a request with no profileType still submits 4 and the
          // duplicate-name check sees the same value.
          out.write("</td>\n\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t<td><textarea id=\"PROF_DESC\" name=\"PROF_DESC\" class=\"txtBox\" cols=\"40\" rows=\"4\" isnullable=\"true\" type=\"text\" value=\"\" style=\"width:240px;\"></textarea>\n\t</td>\n\t<td align=\"left\">\n\t</td>\n</tr>\n<tr>\n\t<td>\n\t\t<input type=\"hidden\" name=\"profileType\" id=\"profileType\" value=\"");
          out.print(profile_type);
          out.write("\" />\n\t</td>\n</tr>\n<tr id=\"snmpProfileDetails\" ");
          // Only type 2 shows the SNMP block and only type 3 the VMware block; the default type 4
          // shows neither, so that dialog has just the name, description and buttons.
          if(profile_type == 2){
          out.write("class=\"show\"");
          }else{
          out.write("class=\"hide\"");
          }
          out.write(">\n\t<td colspan=\"4\" style=\"padding:0px;\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" align=\"center\" width=\"100%\">\n<tr>\n\t<td class=\"discoveryDialogLabels\" width=\"25%\" valign=\"top\">");
          out.print(I18N.getMsg("jsp.about.Version"));
          // V1 is preselected; changeProfileSnmpVersionInfo reacts to changes, and the V3-only
          // rows below (user name, context name, auth and priv settings) start with class hide.
          out.write("</td>\n\t\t\t\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t\t\t\t<td>\n\t\t\t\t\t<select class=\"txtbox\" size=\"1\" style=\"width:250px;margin-right:5px;\" name=\"snmp_version\" id=\"snmp_version\" onchange=\"changeProfileSnmpVersionInfo(this);\">\n\t\t\t\t\t\t<option value=\"1\" selected>Version V1</option> ");
          out.write("\n\t\t\t\t\t\t<option value=\"2\">Version V2C</option>");
          out.write("\n\t\t\t\t\t\t<option value=\"3\">Version V3</option>");
          out.write("\n\t\t\t\t\t</select>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.SNMP_Port"));
          // Port defaults to 161; whether it may be empty follows snmpflag, so it is mandatory
          // only on a type 2 page.
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input id=\"snmp_port\" class=\"importantfield\"  size=\"40\" name=\"snmp_port\" value=\"161\" type=\"text\" isnullable=\"");
          out.print(snmpflag);
          out.write("\" validatemethod=\"isNumericAndnotEqualsZero\" errormsg='");
          out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr class=\"\" id=\"SNMP_PR_READCOMMUNITY_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Read_Community"));
          // Read community is always written as nullable, whatever the profile type.
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input id=\"snmp_readcommunity\" class=\"importantfield\" name=\"snmp_readcommunity\" value=\"\" size=\"40\" type=\"password\"  isnullable=\"true\" validatemethod=\"isNotEmpty\" errormsg='");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Please_enter_valid_Read_Community"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr class=\"\" id=\"SNMP_PR_WRITECOMMUNITY_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Write_Community"));
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input id=\"snmp_writecommunity\" class=\"txtbox\" name=\"snmp_writecommunity\" value=\"\" size=\"40\" type=\"password\">\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_USERNAME_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("java.ReportUtil.User_Name"));
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"importantfield\" size=\"40\" name=\"snmp_username\" id=\"snmp_username\" value=\"\" type=\"text\" isnullable=\"true\" validatemethod=\"isNotEmpty\" errormsg='");
          out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_User"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_CONTEXTNAME_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Context_Name"));
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input class=\"txtbox\" size=\"40\" name=\"snmp_contextname\" id=\"snmp_contextname\" value=\"\" type=\"text\" isnullable=\"true\" errormsg='");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Please_enter_valid_context_name"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_AUTHPROTOCOL_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Auth_Protocol"));
          // The dash option stands for no auth protocol; changing the selection calls
          // enableProtocolPasswords with AUTH and the select itself.
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><select class=\"importantfield\" name=\"snmp_authprotocol\" id=\"snmp_authprotocol\" style=\"width:250px;\" onchange=\"enableProtocolPasswords('AUTH',this)\">\n\t\t\t\t\t\t<option value=\"-\">-</option> ");
          out.write("\n\t\t\t\t\t\t<option value=\"MD5\">MD5</option> ");
          out.write("\n\t\t\t\t\t\t<option value=\"SHA\">SHA</option> ");
          out.write("\n\t\t\t\t\t</select>&nbsp;<img src=\"");
          out.print(csspath);
          out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.SNMP_Auth_Protocol_Help"));
          // The two radios share one name and start disabled, with the specify-password choice
          // checked. Each passes its own row and field ids to enableAuthSpecifyOptions in the
          // first and last array positions and the other choice's ids in the middle two, and the
          // sibling radio mirrors that order.
          out.write("',WIDTH,250)\" >\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_AUTHPASSWORD_option1\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" style=\"padding-top: 10px;\" nowrap ><input disabled type=\"radio\" name=\"SNMP_PR_AUTHPASSWORD_rbutton\" checked id=\"SNMP_PR_AUTHPASSWORD_option1_r1\" value=\"snmpauthpasswd\" onclick=\"enableAuthSpecifyOptions(['SNMP_PR_AUTHPASSWORD_TR'],['SNMP_PR_AUTHPASSWORD_radauthresname','SNMP_PR_AUTHPASSWORD_radauthaccname'],['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName'],['snmp_authpassword']);\" /><label for=\"SNMP_PR_AUTHPASSWORD_option1_r1\" class=\"textrow\">");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Specify_password"));
          out.write("</label></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_AUTHPASSWORD_option2\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" nowrap><input disabled type=\"radio\" name=\"SNMP_PR_AUTHPASSWORD_rbutton\" id=\"SNMP_PR_AUTHPASSWORD_option1_r2\" value=\"pmpaccount\"  onclick=\"enableAuthSpecifyOptions(['SNMP_PR_AUTHPASSWORD_radauthresname','SNMP_PR_AUTHPASSWORD_radauthaccname'],['SNMP_PR_AUTHPASSWORD_TR'],['snmp_authpassword'],['SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName']);\" /><label for=\"SNMP_PR_AUTHPASSWORD_option1_r2\" class=\"textrow\" >");
          out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
          out.write(" </label>&nbsp;<img src=\"");
          out.print(csspath);
          out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.The_password_of_SNMP"));
          out.write("',WIDTH,250)\" ></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_AUTHPASSWORD_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Auth_Password"));
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input disabled id=\"snmp_authpassword\" class=\"importantfield\" size=\"40\" name=\"snmp_authpassword\" value=\"\" type=\"password\" isnullable=\"true\" validatemethod=\"isNotEmpty\"  errormsg='");
          out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_AUTHPASSWORD_radauthresname\"  style=\"margin-top:7px;\" >\n\t\t\t<td align=\"right\"  class=\"labelText1\">");
          out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
          // This placeholder's value is the string null, whereas the VMware dropdowns use 0;
          // server code reading these fields has to treat each as no selection.
          out.write("</td>\n\t\t\t<td align=\"center\" class=\"labelText1\">:</td>\n\t\t\t<td><select disabled name=\"SNMP_PR_AUTHPASSWORD_SysName\" id=\"SNMP_PR_AUTHPASSWORD_SysName\" class=\"importantfield\" onChange=\"listAccountsForSelectedResource('SNMP_PR_AUTHPASSWORD_SysName','SNMP_PR_AUTHPASSWORD_accName');\" style=\"width:250px;\" >\n\t\t\t\t<option value=\"null\">");
          out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
          out.write("</option>\n\t\t\t\t");

				// Integer division gives one option per four map entries. For example, 12 entries
				// give options for resName0 to resName2 with ids resId0 to resId2, and 10 entries
				// give only two. A missing id prints as the text null.
				listSize = resMap.size();
				for(int i=0;i<listSize/4;i++)
				{   	
					String resNamei = "resName"+i;
					String resDesci = "resDesc"+i;
					String resTypei = "resType"+i;
					String resIdi   = "resId"+i;

					String rName  = (String)resMap.get(resNamei);			
					Long   rId    = (Long)resMap.get(resIdi);
				
			
          out.write("\n\t\t\t\t<option value=\"");
          out.print(rId);
          out.write("\" ");
          out.write('>');
          out.print(escapeHtml(rName));
          out.write("</option>\n\t\t\t\t");

			}	
			
          out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t\t<td></td>\n\t\t</tr>\n\t\t<tr class=\"hide\" id=\"SNMP_PR_AUTHPASSWORD_radauthaccname\" >\n\t\t    <td align=\"right\"  class=\"labelText1\">");
          out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
          // Starts with only the placeholder; listAccountsForSelectedResource, fired by the
          // resource dropdown above, is what fills it.
          out.write("</td>\n\t\t    <td align=\"center\" class=\"labelText1\">:</td>\n\t\t    <td nowrap><div id=\"SNMP_PR_AUTHPASSWORD_accSelect\"><select disabled name=\"SNMP_PR_AUTHPASSWORD_accName\" id=\"SNMP_PR_AUTHPASSWORD_accName\" class=\"importantfield\" style=\"width:250px;\" >\n\t\t    <option value=\"null\">");
          out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
          out.write("</option>\n\t\t  </select></div></td>\n\t\t  </tr>\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_PRIVPROTOCOL_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Priv_Protocol"));
          // Disabled at first, unlike the auth select; enableProtocolPasswords with PRIV handles
          // changes.
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><select class=\"txtbox\" name=\"snmp_privprotocol\" id=\"snmp_privprotocol\" style=\"width:250px;\" disabled onchange=\"enableProtocolPasswords('PRIV',this)\">\n\t\t\t\t\t\t<option value=\"-\">-</option> ");
          out.write("\n\t\t\t\t\t\t<option value=\"DES\">DES</option> ");
          out.write("\n\t\t\t\t\t\t<option value=\"AES128\">AES 128</option> ");
          out.write("\n\t\t\t\t\t</select>&nbsp;<img src=\"");
          out.print(csspath);
          out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.SNMP_Priv_Protocol_Help"));
          // These labels carry an extra tooltip with the localized priv-protocol note, shown while
          // the radios are disabled or enabled alike.
          out.write("',WIDTH,250)\" >\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_PRIVPASSWORD_option1\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" style=\"padding-top: 10px;\" nowrap ><input disabled type=\"radio\" name=\"SNMP_PR_PRIVPASSWORD_rbutton\" checked id=\"SNMP_PR_PRIVPASSWORD_option1_r1\" value=\"snmpprivpasswd\" onclick=\"enableAuthSpecifyOptions(['SNMP_PR_PRIVPASSWORD_TR'],['SNMP_PR_PRIVPASSWORD_radauthresname','SNMP_PR_PRIVPASSWORD_radauthaccname'],['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName'],['snmp_privpassword']);\" /><label for=\"SNMP_PR_PRIVPASSWORD_option1_r1\"  id=\"SNMP_PR_PRIVPASSWORD_option1_r1_label\" class=\"textrow\"  onmouseover=\"Tip(I18N.getMsg('js.discovery.snmpdiscovery.priv_protocol_disable_content'),WIDTH,490)\" onmouseout=\"UnTip()\">");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Specify_password"));
          out.write("</label></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_PRIVPASSWORD_option2\">\n\t\t\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t\t\t<td  align=\"left\" nowrap><input disabled type=\"radio\" name=\"SNMP_PR_PRIVPASSWORD_rbutton\" id=\"SNMP_PR_PRIVPASSWORD_option1_r2\" value=\"pmpaccount\"  onclick=\"enableAuthSpecifyOptions(['SNMP_PR_PRIVPASSWORD_radauthresname','SNMP_PR_PRIVPASSWORD_radauthaccname'],['SNMP_PR_PRIVPASSWORD_TR'],['snmp_privpassword'],['SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName']);\" /><label for=\"SNMP_PR_PRIVPASSWORD_option1_r2\" id=\"SNMP_PR_PRIVPASSWORD_option1_r2_label\" class=\"textrow\"  onmouseover=\"Tip(I18N.getMsg('js.discovery.snmpdiscovery.priv_protocol_disable_content'),WIDTH,490)\" onmouseout=\"UnTip()\">");
          out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
          out.write(" </label>&nbsp;<img src=\"");
          out.print(csspath);
          out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.The_password_of_SNMP"));
          out.write("',WIDTH,250)\" ></td>\n\t\t\t\t\t\t<td></td>\n\t\t\t</tr>\n\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_PRIVPASSWORD_TR\" align=\"left\" valign=\"middle\">\n\t\t\t\t<td class=\"discoveryDialogLabels\" >");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Priv_Password"));
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input disabled class=\"txtbox\" size=\"40\" name=\"snmp_privpassword\" id=\"snmp_privpassword\" value=\"\" type=\"password\" isnullable=\"true\" validatemethod=\"isNotEmpty\" errormsg='");
          out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t<td></td>\n\t\t\t</tr>\n\t\t\t\n\t\t\t\t\t\t\n\t\t\t<tr class=\"hide\" id=\"SNMP_PR_PRIVPASSWORD_radauthresname\"  style=\"margin-top:7px;\" >\n\t\t\t<td align=\"right\"  class=\"labelText1\">");
          out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
          out.write("</td>\n\t\t\t<td align=\"center\" class=\"labelText1\">:</td>\n\t\t\t<td><select disabled name=\"SNMP_PR_PRIVPASSWORD_SysName\" id=\"SNMP_PR_PRIVPASSWORD_SysName\" class=\"txtbox\" onChange=\"listAccountsForSelectedResource('SNMP_PR_PRIVPASSWORD_SysName','SNMP_PR_PRIVPASSWORD_accName');\" style=\"width:250px;\" >\n\t\t\t\t<option value=\"null\">");
          out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
          out.write("</option>\n\t\t\t\t");

				// Same resource listing as the auth dropdown, repeated so the privacy password can
				// come from a different stored account.
				listSize = resMap.size();
				for(int i=0;i<listSize/4;i++)
				{   	
					String resNamei = "resName"+i;
					String resDesci = "resDesc"+i;
					String resTypei = "resType"+i;
					String resIdi   = "resId"+i;

					String rName  = (String)resMap.get(resNamei);			
					Long   rId    = (Long)resMap.get(resIdi);
				
			
          out.write("\n\t\t\t\t<option value=\"");
          out.print(rId);
          out.write("\" ");
          out.write('>');
          out.print(escapeHtml(rName));
          out.write("</option>\n\t\t\t\t");

			}	
			
          out.write("\n\t\t\t\t</select>\n\t\t\t</td>\n\t\t\t<td></td>\n\t\t</tr>\n\t\t<tr class=\"hide\" id=\"SNMP_PR_PRIVPASSWORD_radauthaccname\" >\n\t\t    <td align=\"right\"  class=\"labelText1\">");
          out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
          out.write("</td>\n\t\t    <td align=\"center\" class=\"labelText1\">:</td>\n\t\t    <td nowrap><div id=\"SNMP_PR_PRIVPASSWORD_accSelect\"><select disabled name=\"SNMP_PR_PRIVPASSWORD_accName\" id=\"SNMP_PR_PRIVPASSWORD_accName\" class=\"txtbox\" style=\"width:250px;\">\n\t\t    <option value=\"null\">");
          out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
          out.write("</option>\n\t\t  </select></div></td>\n\t\t  </tr>\n\t\t\t\n\t\t</table>\n\t</td>\n</tr>\n\n<tr id=\"vmwareProfileDetails\" ");
          // Shown only for type 3, mirroring the SNMP block's type 2 rule.
          if(profile_type == 3){
          out.write("class=\"show\"");
          }else{
          out.write("class=\"hide\"");
          }
          out.write(">\n\t<td colspan=\"4\" style=\"padding:0px;\">\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" align=\"left\" width=\"100%\" border=\"0\">\n\t\t\t<tr align=\"left\" valign=\"middle\">\n\t\t\t\t<td width=\"25%\" class=\"discoveryDialogLabels\">");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Vmware_Port"));
          // Port defaults to 443, and like the user name and password below it is mandatory only
          // when vmflag is false, that is on a type 3 page.
          out.write("</td>\n\t\t\t\t<td align=\"center\" width=\"20\">:</td>\n\t\t\t\t<td><input id=\"vmware_port\" class=\"importantfield\"  size=\"40\" name=\"vmware_port\" value=\"443\" type=\"text\" isnullable=\"");
          out.print(vmflag);
          out.write("\" validatemethod=\"isNumericAndnotEqualsZero\" errormsg='");
          out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port"));
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"discoveryDialogLabels\" valign=\"top\">");
          out.print(I18N.getMsg("java.ReportUtil.User_Name"));
          out.write("</td>\n\t\t\t\t<td width=\"20\" align=\"center\" valign=\"top\">:</td>\n\t\t\t\t<td><input id=\"VM_USER_NAME\" name=\"VM_USER_NAME\" class=\"importantfield\"  size=\"40\" type=\"text\" value=\"\"  isnullable=\"");
          out.print(vmflag);
          out.write("\" validatemethod=\"isNotEmpty\" errormsg='");
          out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_User"));
          // Unlike the SNMP radios, these start enabled; the password row is visible and the
          // resource and account rows start hidden, matching the checked first radio.
          out.write("'>\n\t\t\t\t</td>\n\t\t\t\t\n\t\t\t</tr>\n\t<tr id=\"vmoption1\">\n\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t<td  align=\"left\" style=\"padding-top: 10px;\" nowrap ><input type=\"radio\" name=\"vm_rbutton1\" checked id=\"vm_rb1\" value=\"vmpasswd\" onclick=\"enableAuthSpecifyOptions(['vm_serversecret'],['vm_radauthresname','vm_radauthaccname'],['vm_SysName','vm_accSelect'],['VM_SERVER_SECRET']);\" /><label for=\"vm_rb1\" class=\"textrow\">");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.Specify_password"));
          out.write("</label></td>\n\t\t\t\t\n\t</tr>\n\t<tr id=\"vmoption2\">\n\t\t<td align=\"right\" class=\"labelText1\">&nbsp;</td>\n\t\t<td align=\"center\" class=\"labelText1\">&nbsp; </td>\n\t\t<td  align=\"left\" nowrap><input type=\"radio\" name=\"vm_rbutton1\" id=\"vm_rb2\" value=\"pmpaccount\"  onclick=\"enableAuthSpecifyOptions(['vm_radauthresname','vm_radauthaccname'],['vm_serversecret'],['VM_SERVER_SECRET'],['vm_SysName','vm_accSelect']);\" /><label for=\"vm_rb2\" class=\"textrow\" >");
          out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
          out.write(" </label>&nbsp;<img src=\"");
          out.print(csspath);
          out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(I18N.getMsg("jsp.resources.discovery.AddDiscoveryProfile.The_password_of_Vmware"));
          out.write("',WIDTH,250)\" ></td>\n\t\t\t\t\n\t</tr>\n\t<tr id=\"vm_serversecret\"  style=\"margin-top:7px;\">\n\t<td valign=\"top\" class=\"discoveryDialogLabels\">");
          out.print(I18N.getMsg("java.ChartController.Password"));
          // The id VM_SERVER_SECRET is what client scripts address, but the browser submits the
          // value under the name VM_PASSWD.
          out.write("</td>\n\t<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">:</td>\n\t<td><input id=\"VM_SERVER_SECRET\" autocomplete=\"off\" name=\"VM_PASSWD\" class=\"importantfield\" size=\"40\" type=\"password\" value=\"\"  isnullable=\"");
          out.print(vmflag);
          out.write("\" validatemethod=\"isNotEmpty\" errormsg='");
          out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password"));
          out.write("'></td>\n    <!--td align=\"left\"><div id=\"VM_SERVER_SECRET_DIV\"></div></td-->\n\t\n</tr>\n<tr id=\"vm_radauthresname\"  style=\"margin-top:7px;\" class=\"hide\">\n\t<td class=\"discoveryDialogLabels\">");
          out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
          // VMware dropdowns use 0 as the no-selection value rather than the string null used by
          // the SNMP ones.
          out.write("</td>\n\t<td align=\"center\" class=\"labelText1\">:</td>\n\t<td><select name=\"vm_SysName\" id=\"vm_SysName\" class=\"importantfield\" onChange=\"listAccountsForSelectedResource('vm_SysName','vm_accName');\" style=\"width:250px;\" >\n\t\t<option value=\"0\">");
          out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
          out.write("</option>\n\t\t");

				// Third copy of the resource listing, here with no space between the value
				// attribute and the closing bracket.
				listSize = resMap.size();
				for(int i=0;i<listSize/4;i++)
				{   	
					String resNamei = "resName"+i;
					String resDesci = "resDesc"+i;
					String resTypei = "resType"+i;
					String resIdi   = "resId"+i;

					String rName  = (String)resMap.get(resNamei);			
					Long   rId    = (Long)resMap.get(resIdi);
				
			
          out.write("\n\t\t<option value=\"");
          out.print(rId);
          out.write("\"");
          out.write('>');
          out.print(escapeHtml(rName));
          out.write("</option>\n\t\t");

			}	
			
          out.write("\n\t\t</select>\n\t</td>\n\t\n</tr>\n<tr id=\"vm_radauthaccname\" class=\"hide\">\n    <td class=\"discoveryDialogLabels\">");
          out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
          // Filled on the client from the VMware resource dropdown, just like the SNMP account
          // selects.
          out.write("</td>\n    <td align=\"center\" class=\"labelText1\">:</td>\n    <td nowrap><div id=\"vm_accSelect\"><select name=\"vm_accName\" id=\"vm_accName\" class=\"importantfield\" style=\"width:250px;\" >\n    <option value=\"0\">");
          out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
          out.write("</option>\n  \t</select></div></td></tr>\n\n</table>\n\t</td>\n</tr>\n\n<tr>\n\t<td colspan=\"4\" align=\"center\">\n<button  class=\"uni_button\" ");
// Only isSlave() decides the button type here, while the earlier restricted-mode switch also
// looked at the isMSSQLSlave field. On a slave the button becomes a plain button carrying the
// tooltip attributes, so clicking it does not submit the form.
if(!ClientUtil.isSlave()){
          out.write(" type=\"submit\"");
}else{
          out.write(" type=\"button\"");
          out.print(slave_tip );
}
          out.write("><span><em>");
          out.print(I18N.getMsg("Save"));
          out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
          out.print(I18N.getMsg("Cancel"));
          // Runs after the whole form is in the page, so the client routine can find every field
          // for the profile type it receives.
          out.write("</em></span></button>\n</td>\n</tr>\n\n</tbody>\n</table>\n</form>\n<script>\n\tisNotNullChecking(");
          out.print(profile_type);
          out.write(");\n</script>\n");
} else{
          // Not-permitted panel, reached when the feature check fails or the isSlaveServer field
          // is true; it shows two localized reasons and a home link.
          out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
          out.print(themeDirI);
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
          // The home link always uses https with the request's own host name and port, whatever
          // scheme the request arrived on.
          out.write("</li></ul></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
          out.print(request.getServerName() );
          out.write(':');
          out.print(request.getServerPort() );
          out.write("\"><img alt=\"\" src=\"");
          out.print(themeDirI);
          out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
          out.write("\n\t\t&nbsp;&nbsp;&nbsp;\n\t\n\t&nbsp;</td></tr></table></td></tr>\n\t</table>\n\t");
}
          out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is passed over silently; any other throwable first has buffered output
      // dealt with: flushed if headers are already committed, discarded otherwise.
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
        // When the page context was never obtained, the throwable is wrapped in a ServletException
        // for the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path out of the try block, returning the page context and its writer to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Escapes text for use inside HTML element content; null passes through as before.
  private static String escapeHtml(String value) {
    // A null name is handed back to out.print as null, which JspWriter prints as the text null.
    if (value == null) {
      return null;
    }
    // & is replaced first so the entities added by the later replacements are not escaped a second
    // time. For example, "<" becomes "&lt;", not "&amp;lt;".
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;");
  }
}
