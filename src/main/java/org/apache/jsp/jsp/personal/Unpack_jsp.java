/*
 * Renders the personal-passwords entry page for the signed-in user, picking one of three HTML
 * forms from the storage type and key stored for that user. The service method first writes theme
 * and slave-mode JavaScript flags that every branch shares, then looks up the user id and storage
 * type through PersistenceHandler. With no storage type and an enforced personal passphrase, it
 * shows a passphrase form plus the password rules of the configured policy; with no storage type
 * otherwise, it offers a choice of how the encryption key is handled; with a storage type already
 * set, it asks for the passphrase. The page scripts post their values to an AJAX endpoint with a
 * CSRF token and then reload the personal tab view.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet whose only per-request work is _jspService; the static sets below are filled once
 * when the class loads and are only read afterwards.
 */
public final class Unpack_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request; it hands out a page context at the start of each request and takes it
   * back in the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keyed by the included fragment paths, with one long value per path; it is returned as is by
   * getDependants so the container can check those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page code imports, returned by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single classes imported on top of the packages above, returned by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Capacity 3 matches the three fragment paths put in just below.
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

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
   * Runs once before any request is served, so both fields are set before _jspService uses the
   * page context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served; any other method gets a 405, unless the request arrives
    // through an error dispatch, which is let through whatever its method.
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
      // Asks for a session, an 8192-byte output buffer and auto-flush, so output is held until the
      // buffer fills and can still be discarded by the catch block while nothing is committed.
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
      // The request must carry a ViewContext under VIEW_CTX; without it the next call throws, and
      // that throwable goes to the catch block at the end.
      ViewContext viewCtxt  = (ViewContext) request.getAttribute("VIEW_CTX");
	String vuid = viewCtxt.getUniqueId();
	String theme_dir = (String)request.getAttribute("THEME_DIR");
	String rid = viewCtxt.getReferenceId();

 // Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter,
 // leaves an earlier setting in place.
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		 session.setAttribute("PERSONALIZE","TRUE");
		 }
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}
 
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Assumes an authenticated request, because getName is called on the principal with no null check.
java.security.Principal userPrincipal=request.getUserPrincipal();
	String userName = userPrincipal.getName();
	String tempcsspath = (String)request.getAttribute("THEME_DIR");
	// css.path is a JVM-wide system property, so the first request that reaches this line fixes it
	// from its THEME_DIR and later requests reuse it; if THEME_DIR is null, the concatenation
	// yields the string "null", and that is what gets stored.
	String csspath  =System.getProperty("css.path", "" + tempcsspath);
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path",csspath);
	}
	
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
    String nextClass = "next_spl";
	// On a slave, saving is turned off: slaveTitle becomes tooltip attributes with the localized
	// not-permitted message, and it is added to the save buttons further down in place of their
	// submit behaviour.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
		{
		      submitType = "button";
		      slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; //No I18N
		      submitClass = "save_btn_disabled";
              nextClass = "nextd_spl";
		}

   // Each of the four flags is written as a global JavaScript string holding 'true' or 'false'
   // rather than a boolean, so client scripts have to compare against the quoted string.
   if(  ClientUtil.isSlave())
   {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
  } 
   else
   {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
   }

      out.write('\n');

   if( ClientUtil.isSlaveServer())
   {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

} else {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   }

      out.write('\n');

   if( ClientUtil.isMSSQLSlave())
   {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

} else {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
   }

      out.write('\n');

   if( ClientUtil.isPGSQLSlave())
   {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

} else {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
   }

      out.write('\n');
      out.write('\n');


	// The user id gives both the storage type and the stored unpack key, and those two values
	// choose which of the three forms below is rendered.
	Long userId = PersistenceHandler.getUserId(request);

	String unpack = PersistenceHandler.getStorageType(userId);
	String unpackKey = PersistenceHandler.getUnpackKey(userId);
	// No storage type chosen yet and a personal passphrase is enforced
	if(unpack == null && PMPUtils.isSettingEnabled("PERSONALENCRYPTIONKEY") && PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY")){

      // The policy panel starts hidden with display none; when the rule list is drawn, clicking
      // the info icon toggles it through the ShowDiv set up further down.
      out.write("\n\t<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n\t<div style=\"background:#FFFFFF; width:480px; border:1px solid #9ba2a9;\">\n");

		// The configured policy name is turned into a rule id; if that id is null, the rule list
		// is skipped and the panel stays empty.
		String encPersonalKeyPolicy = PMPUtils.getConfiguration("ENFORCEPERSONALENCRYPTIONKEYPOLICY");
		Long ruleId = PMPUtils.getPolicyId(encPersonalKeyPolicy);
		if(PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY") && ruleId != null)
		{
			// The rule comes from two tables, AaaPasswordRule for length, case, special-character
			// and start-letter settings and Ptrx_PasswordRule for numeral, lowercase and uppercase
			// counts; the casts unbox the values, so a null in any of these columns throws.
			DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
			Row rw = dataObj.getRow("AaaPasswordRule");//No i18N
			String name=(String)rw.get("NAME");//No i18N
			int minLength = (Integer)rw.get("MIN_LENGTH");//No i18N	
			int maxLength = (Integer)rw.get("MAX_LENGTH");//No i18N	
			boolean mixedCase= (Boolean)rw.get("REQ_MIXEDCASE");//No i18N	
			boolean allowLogin= (Boolean)rw.get("LOGINNAME_INDEPNDT");//No i18N	
			int noOfSpl=(Integer)rw.get("NUMOF_SPLCHAR");//No i18N	
			boolean beginChar = (Boolean)rw.get("BEGINWITH_LETTER");//No i18N	

			Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
			int noOfNumber = (Integer)rw1.get("NUMOFNUMERAL");//No i18N	
			int noOfLower = (Integer)rw1.get("NUMOFLOWERCASE");//No i18N	
			int noOfUpper= (Integer)rw1.get("NUMOFUPPERCASE");//No i18N	
			String desc=(String)rw1.get("PASSWDRULENAME");//No i18N	
			String reqSpl=(String)rw1.get("SPLCHAR");	//No i18N
		        String allowNumber=(String)rw1.get("NUMBERS");	//No i18N
		        
		
		
      out.write("\n\t<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:5px 5px 10px 0px;\">\n\t  <tr>\n\t    <td colspan=\"4\" align=\"left\" style=\"padding:0px;\">\n\t\t<ul class=\"policyList\">\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      // Length limits go into the message in min-then-max order; for example, minLength 8 and
      // maxLength 32 produce a line naming 8 and 32.
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_be_minLength_to",minLength,maxLength));
      out.write(" </li>\n\t\t");
 // The upper and lower case counts are shown only when mixed case is required, with the uppercase
 // count passed first.
 if(mixedCase)
		{

      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_have_mixed_case"));
      out.write("</li>\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_have_atleast_upper_case",noOfUpper,noOfLower) );
      out.write("</li>\n\t\t");

		}
		
		// NUMBERS is read as three states: "true" lists the required count, "none" uses the unless
		// wording, and any other value adds no line; SPLCHAR below is handled the same way.
		if(allowNumber.equals("true"))
		{

      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_have_atleast_numbers",noOfNumber));
      out.write("</li>\n\t\t");

		}else if(allowNumber.equals("none")) 
		{

      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_have_atleast_numbers_unless",noOfNumber));
      out.write("</li>\n\t\t");

		}
		
		if(reqSpl.equals("true"))
		{

      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_have_atleast_noOfSpl",noOfSpl));
      out.write("</li>\n\t\t");

		}else if(reqSpl.equals("none")) 
		{
      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_have_atleast_special_unless",noOfSpl));
      out.write("</li>\n\t\t");

		}
		
		if(beginChar)
		{
      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_must_start_with_an"));
      out.write("</li>\n\t\t");

		}
		
		if(allowLogin)
		{
		
      out.write("\n\t\t<li><img src=\"");
      out.print(  csspath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(   I18N.getMsg( "jsp.personal.unpack.Passphrase_can_not_contain_login"));
      out.write("</li>\n\t\t");

		}
	
      out.write("\n\t\t</ul>\n\t\t</td>\n\t  </tr>\n\t</table>\n");

		}
		
      // enforcePersonalPassphrase stops at the first empty field or at a mismatch between the two
      // entries; it then posts the passphrase synchronously through getAjaxResponsewithCSRF, and
      // any reply other than SUCCESS is shown and opens the rule panel by clicking Policy_ico,
      // while SUCCESS loads the preferences view of PersonalTabView.
      out.write("\n\t</div>\n\t</div>\n\t<script>\n\t\tfunction enforcePersonalPassphrase(event)\n\t\t{\n\t\t\thideCustomMessage();\n\t\t\tvar passphrase = document.getElementById(\"encPassphrase\").value;\n\t\t\tif(passphrase == '' || passphrase == '')\n\t\t\t{\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.personal.unpack.passphrase_value_enter'), document.getElementById(\"encPassphrase\"));\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tvar passphraseCon = document.getElementById(\"encPassphraseCon\").value;\n\t\t\tif(passphraseCon == '' || passphraseCon == '')\n\t\t\t{\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.personal.unpack.passphrase_value_reenter'), document.getElementById(\"encPassphraseCon\"));\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\tif(passphrase != passphraseCon)\n\t\t\t{\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.PassPhraseMismatch'), document.getElementById(\"encPassphraseCon\"));\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t/*var objHTTP103 = xhr();\n\t\t\tobjHTTP103.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);*/\n\t\t\tvar reqparams = \"RequestType=PersonalSettingPassphrase&passphrase=\"+passphrase;//NO I18N\n\t\t\t/*objHTTP103.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n");
      out.write("\t\t\tobjHTTP103.send(reqparams);\n\t\t\tif (objHTTP103.responseText)\n\t\t\t{*/\n\t\t\t\tvar response = trim(getAjaxResponsewithCSRF(\"/jsp/xmlhttp/AjaxResponse.jsp\",reqparams,false));//NO I18N\n\t\t\t\tif (response != 'SUCCESS')\n\t\t\t\t{\n\t\t\t\t\tshowCustomMessage(response, document.getElementById(\"encPassphrase\"));\n\t\t\t\t\tdocument.getElementById('Policy_ico').click();\n\t\t\t\t\tstopPropagation(event);\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\taddViewWithParamsToCA('PersonalTabView','PersonalTabView','DEFAULTCONTENTAREA','VIEWNAME=SHOW_PREF_VIEW','PersonalTabView'); //NO I18N\n\t\t\t\treturn true;\n\t\t\t//}\n\t\t}\n\t</script>\n\t<form name=\"passphraseEncryptionEnforce\">\n\t<table width=\"97%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t  <tr>\n\t    <td>\n\t    <div class=\"personal_passphrase_tab_whole\">\n\t\t<div class=\"personal_passphrase_head\">\n\t\t\t<h3>");
      out.print(I18N.getMsg("jsp.personal.Unpack.All_your_passwords_will_be_ownkey_choose"));
      out.write("</h3>\n\t\t\t<p class=\"textrow_spl\" style=\"padding-top:10px\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.All_your_passwords_will_be_ownkey_enforce") );
      out.write("</p>\n\t\t</div>\n\t\t<table cellpadding=\"0\" cellspacing=\"5\" border=\"0\" align=\"center\">\n\t\t<tr>\n\t\t\t<td class=\"passphrase_text\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Encryption_PassPhrase"));
      out.write(" <span style=\"color:red\">*</span></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td>\n\t\t\t\t<input name=\"encPassphrase\" id=\"encPassphrase\" type=\"password\" autocomplete=\"off\" class=\"passphrase_Field\">&nbsp;\n\t\t\t\t");
 // Same test as at the rule list, so the icon gets the click-to-open panel only when the panel has
 // content; otherwise it carries just a hover tip, and the Policy_ico id exists in both cases for
 // the script's click call.
 if(PMPUtils.isSettingEnabled("ENFORCEPERSONALENCRYPTIONKEY") && ruleId != null){

      out.write("\n\t\t\t\t\t<img src=\"");
      out.print(  csspath);
      out.write("/images/infoicon.png\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(   I18N.getMsg( "jsp.personal.unpack.passphrase_help"));
      out.write(' ');
      out.print(   I18N.getMsg( "jsp.personal.unpack.passphrase_help_more"));
      out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,250)\" />\n\t\t\t\t\t<script>var policyTip = new ShowDiv('Policy_ico','Policy_ico', 'Policy_div',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 12,effect:\"none\",relativeTo:\"Policy_ico\",duration:0.1});</script>\n\t\t\t\t");
} else {

      out.write("\n\t\t\t\t\t<img src=\"");
      out.print(  csspath);
      out.write("/images/infoicon.png\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(   I18N.getMsg( "jsp.personal.unpack.passphrase_help"));
      out.write("')\" />\n\t\t\t\t");
}

      out.write("\n\t\t\t\t<script>document.getElementById('encPassphrase').focus();</script>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"passphrase_text\">");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Confirm_Passphrase"));
      out.write(" <span style=\"color:red\">*</span></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td><input name=\"encPassphraseCon\" id=\"encPassphraseCon\" type=\"password\" autocomplete=\"off\" class=\"passphrase_Field\"></td>\n\t\t</tr>\n\t\t<tr><td align=\"center\" style=\"padding-top:10px\">\n\t\t\t<button type=\"button\"  class=\"uni_button\" ");
// Only a non-slave save button gets the click handler; on a slave it gets the tooltip attributes,
// so clicking it does nothing.
if(!ClientUtil.isSlave()) {

      out.write(" onClick=\"return enforcePersonalPassphrase(event);\" ");
} else {
  out.write(' ');
  out.print(slaveTitle);
  out.write(' '); } 
      out.write(" ><span><em>");
      out.print( I18N.getMsg( "Save" ));
      out.write("</em></span></button>&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"window.history.back();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t</td></tr>\n\t\t</table>\n\t\t</div>\n\t</td></tr></table>\n\t</form>\n");

	}
	
	// No storage type chosen yet: let the user pick how personal passwords are encrypted
	else if(unpack == null)
	{

      // PersonalSetting reads the checked PersonalKey radio: OwnKey uses the unpack pair and
      // clears the unpack1 pair, and OwnKeyStore does the reverse, so only one key is sent;
      // PassKey sends an empty key. For example, OwnKeyStore with a key of a and a confirmation of
      // b shows only unpackConf1. The function always returns false, so the form never submits to
      // its own action, and the AJAX call does the saving.
      out.write("\n<script>\ndocument.getElementById('contxt_help').className=\"help_contxt_LDAP\";\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=personal','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n<script>\nfunction PersonalSetting()\n{\n\tvar key=\"\";\n\tvar confkey=\"\";\n\tfor( i = 0; i < document.Unpack.PersonalKey.length; i++ )\n\t{\n\t\tif( document.Unpack.PersonalKey[i].checked == true )\n\t\tstorageType = document.Unpack.PersonalKey[i].value;\n\t}\n\tif(storageType==\"OwnKey\")\n\t{\n\t\tkey = document.Unpack.unpack.value;\n\t\tconfkey = document.Unpack.conunpack.value;\n\t\tdocument.Unpack.unpack1.value='';\n\t\tdocument.Unpack.conunpack1.value='';\n\t\t\n\t\tif((key=='')||(key!=confkey))\n\t\t{\n\t\t\tif(key=='')\n\t\t\t{\n\t\t\t\tdocument.getElementById('unpackEmpty').className=\"show\";\n\t\t\t\tdocument.getElementById('unpackEmpty1').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf1').className=\"hide\";\n");
      out.write("\t\t\t}\n\t\t\telse if(key!=confkey)\n\t\t\t{\n\t\t\t\tdocument.getElementById('unpackEmpty').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackEmpty1').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf').className=\"show\";\n\t\t\t\tdocument.getElementById('unpackConf1').className=\"hide\";\n\t\t\t}\n\t\t\treturn false;\n\t\t}\n\t}\n\telse if(storageType==\"OwnKeyStore\")\n\t{\n\t\tdocument.Unpack.unpack.value='';\n\t\tdocument.Unpack.conunpack.value='';\n\t\tkey = document.Unpack.unpack1.value;\n\t\tconfkey = document.Unpack.conunpack1.value;\n\t\tif((key==\"\")||(key!=confkey))\n\t\t{\n\t\t\tif(key==\"\")\n\t\t\t{\n\t\t\t\tdocument.getElementById('unpackEmpty1').className=\"show\";\n\t\t\t\tdocument.getElementById('unpackEmpty').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf1').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf').className=\"hide\";\n\t\t\t}\n\t\t\telse if(key!=confkey)\n\t\t\t{\n\t\t\t\tdocument.getElementById('unpackEmpty').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackEmpty1').className=\"hide\";\n\t\t\t\tdocument.getElementById('unpackConf1').className=\"show\";\n");
      out.write("\t\t\t}\n\t\t\treturn false;\n\t\t}\n\t}\n\n\tvar params = \"RequestType=PersonalSetting&key=\"+key+\"&storageType=\"+storageType;//NO I18N\n        getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\taddViewWithParamsToCA('PersonalTabView','PersonalTabView','DEFAULTCONTENTAREA','VIEWNAME=SHOW_PREF_VIEW','PersonalTabView'); //No I18N\n\treturn false;\n}\n</script>\n<form name=\"Unpack\" action=\"PassTrixPersonal.cc\" method=\"post\" onSubmit=\"return PersonalSetting();\">\n");
 // The CSRF token from the request cookie goes into the hidden pmpcp field of this form.
 String csrftoken = SecurityUtil.getCSRFCookie(request); 
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(csrftoken);
      out.write("'/>\n");
      out.write("\n<table width=\"97%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td>\n\t<div class=\"personal_warning\">\n\t  <div align=\"justify\"><strong>");
      out.print(I18N.getMsg("jsp.personal.Unpack.Before_you_start_choose_how"));
      out.write("</strong></div>\n\t</div><br>\n<p  class=\"textrow_spl\">");
      out.print( I18N.getMsg("jsp.personal.Unpack.All_your_personal_passwords_will"));
      out.write("</p>\n<p class=\"textrow_spl\"> <input name=\"PersonalKey\" type=\"radio\" value=\"OwnKey\" id=\"p1\" checked><label for=\"p1\" class=\"orange11 hand\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Use_my_encryption_key_and_dont_store_it"));
      out.write("</label> \n");
      out.print(I18N.getMsg("jsp.personal.Unpack.All_your_passwords_will_be_ownkey"));
      out.write("</div><br><br>\n</p>\n<table cellspacing=\"5\" cellpadding=\"5\" border=\"0\">\n<tr >\n<td style=\"text-align:right;\"><strong style=\"color:#484848;\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Encryption_Key_"));
      out.write("</strong></td>\n<td align=\"left\"><input name=\"unpack\" type=\"password\" autocomplete=\"off\" class=\"pwdfield\" onfocus=\"document.Unpack.PersonalKey[0].checked=true;\">&nbsp;<span id=\"unpackEmpty\" class=\"hide\"><img src=\"");
      // Warning icon paths are built from the context path followed by css.path.
      out.print(request.getContextPath());
      out.print(  csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.Unpack.Please_enter_a_proper_key"));
      out.write("</span></span></td>\n</tr>\n<tr>\n<td style=\"text-align:right;\"><strong style=\"color:#484848;\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Confirm_Key_"));
      out.write("</strong></td>\n<td align=\"left\"><input name=\"conunpack\" type=\"password\" autocomplete=\"off\" class=\"pwdfield\" onfocus=\"document.Unpack.PersonalKey[0].checked=true;\">&nbsp;<span id=\"unpackConf\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(  csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.Unpack.Key_mismatch"));
      out.write("</span></span></td>\n</tr>\n</table>\n<p align=\"justify\" class=\"textrow_spl\"> <input name=\"PersonalKey\" type=\"radio\" ");
 // When the disable.passkey property is "true", the OwnKeyStore and PassKey radios and the
 // OwnKeyStore key fields are disabled, which leaves OwnKey, checked by default, as the only
 // choice.
 if("true".equals(System.getProperty("disable.passkey"))){ 
      out.write("disabled");
} 
      out.write(" value=\"OwnKeyStore\" id=\"p2\"><label for=\"p2\" class=\"orange11 hand\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Use_my_encryption_key_and"));
      out.write("</label> ");
      out.print(I18N.getMsg("jsp.personal.Unpack.All_your_passwords_will_be_ownkeystore"));
      out.write("<br><br>\n</p>\n<table cellspacing=\"5\" cellpadding=\"5\" border=\"0\">\n<tr >\n<td style=\"text-align:right;\"><strong style=\"color:#484848;\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Encryption_Key_"));
      out.write("</strong></td>\n<td align=\"left\"><input name=\"unpack1\" ");
 if("true".equals(System.getProperty("disable.passkey"))){ 
      out.write("disabled");
} 
      out.write(" type=\"password\" autocomplete=\"off\" class=\"pwdfield\" onfocus=\"document.Unpack.PersonalKey[1].checked=true;\">&nbsp;<span id=\"unpackEmpty1\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(  csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.Unpack.Please_enter_a_proper_key"));
      out.write("</span></span></td>\n</tr>\n<tr>\n<td style=\"text-align:right;\"><strong style=\"color:#484848;\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Confirm_Key_"));
      out.write("</strong></td>\n<td align=\"left\"><input name=\"conunpack1\" ");
 if("true".equals(System.getProperty("disable.passkey"))){ 
      out.write("disabled");
} 
      out.write(" type=\"password\" autocomplete=\"off\" class=\"pwdfield\" onfocus=\"document.Unpack.PersonalKey[1].checked=true;\">&nbsp;<span id=\"unpackConf1\" class=\"hide\"><img src=\"");
      out.print(request.getContextPath());
      out.print(  csspath);
      out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.personal.Unpack.Key_mismatch"));
      out.write("</span></span></td>\n</tr>\n</table>\n<p align=\"justify\" class=\"textrow_spl\"> <input name=\"PersonalKey\" ");
 if("true".equals(System.getProperty("disable.passkey"))){ 
      out.write("disabled");
} 
      out.write(" type=\"radio\" value=\"PassKey\" id=\"p3\"><label for=\"p3\" class=\"orange11 hand\">");
      out.print(I18N.getMsg("jsp.personal.Unpack.Use_Password_Manager_Pros_encryption"));
      out.write("</label> ");
      out.print(I18N.getMsg("jsp.personal.Unpack.All_your_passwords_will_be"));
      out.write("</p></td>\n\n  </tr>\n  <tr><td align=\"center\" style=\"padding-top:15px;\">\n<button  ");
// On a non-slave the button is a submit, which fires the form's onSubmit and so PersonalSetting;
// on a slave it is a plain button with the tooltip, so nothing is sent.
if(!ClientUtil.isSlave()) {
  out.write("type=\"submit\"");
}
  else  {
      out.write("type=\"button\" ");
      out.print( slaveTitle); } 
      out.write(" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg( "Save" ));
      out.write("</em></span></button>&nbsp;&nbsp;\n<button type=\"button\" onClick=\"window.history.back();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg( "Cancel" ));
      out.write("</em></span></button>\n  </td></tr>\n</table>\n</form>\n");

	}

	// Storage type already chosen: ask for the passphrase
	else{
      // resetPersonal posts a ResetPersonal request and then reloads the page, so the next render
      // can take one of the branches where no storage type is set yet.
      out.write("\n<script>\nfunction resetPersonal()\n{\n\tvar params = \"RequestType=ResetPersonal\";//NO I18N\n        getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\twindow.location.reload(true);\n\treturn false;\n}\n</script>\n<form name=\"pack\" action=\"PassTrixPersonal.cc\" method=\"post\" onSubmit=\"return submitUnpack();\">\n");
 // Same cookie-to-hidden-field CSRF step as in the storage choice form.
 String csrftoken = SecurityUtil.getCSRFCookie(request); 
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(csrftoken);
      out.write("'/>\n");
      out.write("\n<table align=\"center\" cellpadding=\"5\" cellspacing=\"5\" border=\"0\" style=\"margin-top:60px\">\n   \t<tr>\n    \t<td style=\"padding:5px;\" class=\"passphrase_text\">");
      out.print(I18N.getMsg("java.utils.PMPOfflineUtils.Enter_your_passphrase"));
      out.write(" <span style=\"color:red\">*</span></td>\n   \t</tr>\n\t<tr>\n   \t\t<td align=\"left\">\n    \t\t<input type=\"password\" autocomplete=\"off\" id=\"pack_text\" size=\"20\" name=\"pack\" class=\"passphrase_Field\">\n    \t\t<input type=\"hidden\" value=\"");
      // The stored unpack key from PersistenceHandler is sent back in the hidden oldpack field,
      // together with the passphrase typed into the pack field.
      out.print(unpackKey);
      out.write("\" name=\"oldpack\">\n\t\t\t<script>document.getElementById('pack_text').focus();</script>\n\t\t</td>\n  \t</tr>\n\t<tr>\n\t\t<td height=\"30\" style=\"padding-top:5px;\" align=\"center\">\n\t\t\t<button  type=\"submit\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.Unpack.Proceed"));
      out.write("</em></span></button>&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"window.history.back();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n");

	}
	

      out.write("\n  \n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException just ends the page; for any other throwable, buffered output is
      // flushed if the response is already committed and discarded if not, before the page context
      // handles the error, or a ServletException is thrown when there is no context yet.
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
      // Runs on every path, including early failures, so the page context taken from the factory
      // is always given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
