/*
 * Renders an HTML dialog form for changing the server keystore, the server port and the gateway
 * and auto-logon settings, and posts it as multipart data to ConfigureSSL.do. _jspService first
 * reads the view context and theme from request attributes and records any PERSONALIZE choice in
 * the session. It then emits script flags for the server's replica state, reads the current
 * settings from PMPUtils and ClientUtil, and writes two tab tables. Only one table is visible at a
 * time, and the inline ShowHideSSLDiv script switches between them. _jspInit must run before any
 * request so the expression factory and instance manager are set, and the page context is released
 * after every request, even when rendering fails.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * A Jasper page servlet; its three static collections are shared by all instances and reported to
 * the container through the getter methods.
 */
public final class ConfigureSSL_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * The single default factory is used both to get a page context at the start of each request and
   * to release it in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value the container checks to decide whether this
   * page must be rebuilt after a fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three fragments put in below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * These package and class import sets are reported to the container for resolving names in
   * expressions; they cover more than this class's own imports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
  }

  static {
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

  /**
   * Returns the shared static map itself, so any change a caller makes is seen by every instance.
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
   * Runs once, before the first request; both fields are taken from this servlet's config, so it
   * cannot run before that config is set.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held that needs releasing, so destroy does nothing.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can still render after a request
    // with any method; otherwise, for example, a PUT gets a 405 and no output.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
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
      response.setContentType("text/html");
      // The session is requested, and output goes to an 8192-byte auto-flushing buffer; while that
      // buffer is not yet committed, the catch block can discard partial HTML.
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


// The caller must set the VIEW_CTX attribute before this page runs; the values from getUniqueId
// and getReferenceId are not kept.
ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX");
viewCtx.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
viewCtx.getReferenceId();

/**
 * Support for personalizing the webclients through URL:
 * To set: PERSONALIZE=FALSE or TRUE
 */
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) )
    session.setAttribute("PERSONALIZE", "TRUE");
// Only the exact uppercase values TRUE or FALSE change the session attribute; any other value,
// including lowercase "true", leaves the earlier choice as it was.
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")) )
    session.setAttribute("PERSONALIZE", "FALSE");




      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
    	// The name is not used; the call only runs against the authenticated principal of the
    	// request.
    	request.getUserPrincipal().getName(); 
	// css.path is a JVM-wide system property, so the first request that finds it unset fixes it
	// for every later request; if THEME_DIR is also absent, the string concatenation yields the
	// text "null".
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR")); 
	if(System.getProperty("css.path")==null){
		System.setProperty("css.path",csspath);
	
	}
	// Defaults for a server that may save; on a replica the submit type becomes a plain button,
	// and a red tooltip and disabled styles are chosen.
	String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType = "button"; 
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl"; 
    }
 // Each flag is written as a JavaScript string 'true' or 'false', not a boolean, so page scripts
 // must compare it as text.
 if(ClientUtil.isSlave()){ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      } else{
 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
 if(ClientUtil.isSlaveServer()){ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      } else{
 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else{
 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()){ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else{
 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      // ShowHideSSLDiv hides both tables and unselects both tabs, then shows only the one named by
      // val; it depends on the ids following the pattern val_li and val_table.
      out.write("\n\n\n<script>\n\tfunction ShowHideSSLDiv(val){\n\tvar divrow = document.getElementById(\"serversettings_table\");\n\tdivrow.className=\"hide\";\n\tvar numericrow = document.getElementById(\"sparkgateway_table\");\n\tnumericrow.className = \"hide\";\n\tdocument.getElementById(\"sparkgateway_li\").className = \"notselected\"\n\tdocument.getElementById(\"serversettings_li\").className = \"notselected\"\n\tdocument.getElementById(val + \"_li\").className = \"selected\"\n\tvar typeEle = document.getElementById(val + \"_table\");\n\tif(typeEle!=undefined) {\n\t\ttypeEle.className = \"\";\n\t}\n}\n\t</script>\n\t");

    //i18n-ignore : may not be utilized for i18n 
          long port = 80;
    // In demo mode the field shows 80; otherwise the configured port string is parsed, and a
    // non-numeric value throws NumberFormatException, which the catch block handles as a page
    // error.
    if(!ClientUtil.isDemo){
	  port = Long.parseLong(ClientUtil.getServerPort());
    }

    String gatewayService = "";
    String sshAutoLogon = "";
    String sqlAutoLogon = "";
    // The current settings are read once per request and only decide the initial state of the
    // controls.
    String keystoreType = PMPUtils.getPMPKeystoreType();
    Long gatewayPort = PMPUtils.getGatewayPort();
    boolean gatewayBool = PMPUtils.isSettingEnabled("GATEWAYSERVICE");
    boolean isSSHAutoLogonEnabled = PMPUtils.isSettingEnabled("SSHAUTOLOGON");
    boolean isSQLAutoLogonEnabled = PMPUtils.isSettingEnabled("SQLAUTOLOGON"); 

    // Each enabled setting becomes the bare attribute "checked" inside its checkbox tag; a
    // disabled one adds nothing.
    if(gatewayBool)
	gatewayService = "checked";

    if(isSSHAutoLogonEnabled)
	sshAutoLogon = "checked";

    if(isSQLAutoLogonEnabled)
	sqlAutoLogon = "checked";

    // If the stored keystore type matches none of these names, no option is marked and the browser
    // shows the first, JKS.
    String[] keystoreTypes = {"JKS", "PKCS12", "PKCS11"};


      // The form is multipart because it carries the keystore file, and it is sent through AjaxAPI
      // in an iframe, with configureSSLAndPortResult as the success callback.
      out.write("\n\n<form onsuccessfunc=\"configureSSLAndPortResult\" useiframe=\"true\" enctype=\"multipart/form-data\" id=\"ConfigureSSL\"\n      name=\"ConfigureSSL\" method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\"  action=\"ConfigureSSL.do\"\n      onsubmit=\"return AjaxAPI.submit(this);\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The hidden pmpcp field carries the CSRF value from SecurityUtil so the POST can be matched
      // to this session.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n\n<tr>\n           <td class=\"linkTabs linkpads\"> \n                    <ul class=\"plaintab\" style=\"height:32px\">\n                        <li class=\"selected\" id=\"serversettings_li\"><a href='javascript:ShowHideSSLDiv(\"serversettings\");'>");
      out.print( I18N.getMsg("jsp.admin.admin.Server_Settings",new Object[0]) );
      out.write("</a></li>");
      out.write("\n                        <li class=\"notselected\" id=\"sparkgateway_li\"><a href='javascript:ShowHideSSLDiv(\"sparkgateway\");'>");
      out.print( I18N.getMsg("pmp.vct.Auto_Logon",new Object[0]) );
      out.write("</a></li>");
      out.write("\n                   </ul>\n           </td>          \n  </tr>\n\n<tr>\n<td class=\"linktabbg\" style=\"height:2px\"></td>\n</tr>\n\n\n      <tr>\n\t      <td valign=\"top\">  \n    <table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" id=\"serversettings_table\">\n        <tr>\n            <td colspan=\"3\" height=\"10\"></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\">\n                <div align=\"justify\" style=\"line-height:20px;\" class=\"Note_cc\">\n                    ");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.CSH_ConfigureSSL",new Object[0]) );
      out.write("\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td colspan = \"3\" style=\"padding-top:5px;\" align=\"center\">\n                <span id=\"Error\" class=\"hide\"><img src=\"/themes/passtrix/images/information.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"SuccessImg\"><img src=\"/themes/passtrix/images/error.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"ErrorImg\">&nbsp;<span id=\"message\"></span></span>\n            </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30 width=40%>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Keystore_Type",new Object[0]) );
      out.write("</td>\n            <td align=center width=5%>:</td>\n            <td>\n                <select name=KeystoreType id=KeystoreType>\n                \t");

			boolean isSelected = false;
			// The match is exact and case-sensitive; for example, if keystoreType is "PKCS12",
			// only the second option gets the selected attribute.
			for( int i=0; i<keystoreTypes.length; i++){
				if(keystoreTypes[i].equals(keystoreType))
					isSelected = true;
				else
					isSelected = false;


      out.write("\n                    <option value=\"");
      out.print(keystoreTypes[i]);
      out.write('"');
      out.write(' ');
 if(isSelected){ 
      out.write(" selected");
}
      out.write('>');
      out.print(keystoreTypes[i]);
      out.write("</option>");
      out.write("\n                    ");

			}

      out.write("\n                </select>\n            </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30 width=40%>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Keystore_Filename",new Object[0]) );
      out.write("</td>\n            <td align=center width=5%>:</td>\n            <td valign=\"middle\" align=\"left\">\n                <input type=\"file\" class=\"txtbox\" accept=\"application/x-pkcs12,application/x-pkcs7-certificates\" id=\"KeystoreFile\" name=\"KeystoreFile\" size=\"20\">\n            </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Keystore_Password",new Object[0]) );
      out.write("</td>\n            <td align=center>:</td>\n            <td valign=middle align=left>\n                <input type=\"password\" autocomplete=\"off\" class=\"txtbox\" name=\"KeystorePass\" id=\"KeystorePass\" size=\"20\" value=\"\"/>\n            </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30>");
      // The label is looked up with the literal text "Server Port" as its key.
      out.print(I18N.getMsg("Server Port",new Object[0]));
      out.write("</td>\n            <td align=center>:</td>\n            <td valign=middle align=left>\n                <input type=\"text\" class=\"txtbox\" name=\"Port\" id=\"Port\" size=\"20\" maxlength=\"5\" value=\"");
      out.print(port);
      out.write("\"/>\n            </td>\n        </tr>\n\n        <tr><td height=\"8\"></td></tr>\n        <tr valign=\"top\">\n            <td height=\"30\" colspan=\"3\" align=\"center\">\n                <button  type=\"button\" id=\"own_id_btn\" ");

                    // In demo mode the save button gets the demo tooltip and disabled style and
                    // has no click handler; otherwise clicking calls configureSSLAndPort.
                    if(ClientUtil.isDemo){ // NO OUTPUTENCODING
		            
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
} else{ 
      out.write("class=\"uni_button\" onclick=\"configureSSLAndPort()\"");
}
      out.write("><span><em>");
      out.print( I18N.getMsg("Save",new Object[0]) );
      out.write("</em></span></button>\n                &nbsp;&nbsp;\n                <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[0]));
      out.write("</em></span></button>\n            </td>\n        </tr>\n\n        <tr>\n\t\t\t\t\t<td height=\"20\" colspan=\"3\" align=\"center\" style=\"font-weight:bolder;text-align:justify;padding:7px 0px;\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/information.gif\" style=\"margin-right:5px;\">");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Restart_PMP",new Object[0]) );
      out.write(' ');
// When the edition feature is enabled, an extra restart notice is printed after the general one.
if ( FeatureEditionMapper.featureEnabled((byte) 28) ) {
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Restart_PMP_High_Availability",new Object[0]));
}
      // The auto-logon table starts with class hide, so only the server settings tab shows until
      // ShowHideSSLDiv is called.
      out.write("</td>\n        </tr>\n\n</table>\n\n\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" id=\"sparkgateway_table\" class=\"hide\" >\n        <tr>\n            <td colspan=\"3\" height=\"10\"></td>\n        </tr>\n        <tr>\n            <td colspan=\"3\">\n                <div align=\"justify\" style=\"line-height:20px;\" class=\"Note_cc\">\n                    ");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.CSH_RDPServer",new Object[0]) );
      out.write("\n                </div>\n            </td>\n        </tr>\n        <tr>\n            <td colspan = \"3\" style=\"padding-top:5px;\" align=\"center\">\n                <span id=\"Error\" class=\"hide\"><img src=\"/themes/passtrix/images/information.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"SuccessImg\"><img src=\"/themes/passtrix/images/error.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"ErrorImg\">&nbsp;<span id=\"message\"></span></span>\n            </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30 width=40%>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Enable_Gateway_Service",new Object[0]) );
      out.write("</td>\n            <td align=center width=5%>:</td>\n\t    <td><input type=\"checkbox\" name=\"gatewayservice\" id=\"gatewayservice\" ");
      out.print(gatewayService);
      out.write("/> </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30 width=40%>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Enable_SSH_AutoLogon",new Object[0]) );
      out.write("</td>\n            <td align=center width=5%>:</td>\n\t    <td><input type=\"checkbox\" name=\"sshAutoLogon\" id=\"sshAutoLogon\" ");
      out.print(sshAutoLogon);
      out.write("/>\n\t    </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30 width=40%>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Enable_SQL_AutoLogon",new Object[0]) );
      out.write("</td>\n            <td align=center width=5%>:</td>\n\t    <td><input type=\"checkbox\" name=\"sqlAutoLogon\" id=\"sqlAutoLogon\" ");
      out.print(sqlAutoLogon);
      out.write("/>\n\t    </td>\n        </tr>\n        <tr>\n            <td class=\"textrow_r\" height=30>");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Remote_Desktop_Gateway_Port",new Object[0]) );
      out.write("</td>\n            <td align=center>:</td>\n            <td valign=middle align=left>\n                <input type=\"text\" class=\"txtbox\" name=\"gatewayPort\" id=\"gatewayPort\" size=\"20\" maxlength=\"5\" value=\"");
      // The stored gateway port is printed through print(Object), so whatever string form the Long
      // has becomes the field value.
      out.print(gatewayPort);
      out.write("\"/>\n                <img onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.ConfigureSSL.Remote_Desktop_Port_is_to_enable",new Object[0]));
      out.write("', WIDTH,500,TEXTALIGN,'justify')\" onmouseout=\"UnTip()\" class=\"hand\" src=\"/themes/passtrix/images/contxt_help.gif\">\n            </td>\n        </tr>\n\n        <tr><td height=\"8\"></td></tr>\n        <tr valign=\"top\">\n            <td height=\"30\" colspan=\"3\" align=\"center\">\n                <button  type=\"button\" id=\"own_id_btn\" ");

                // This save button has the same id and handler as the first tab's button, and both
                // tables sit in one form, so saving from either tab submits the fields of both.
                if(ClientUtil.isDemo){ // NO OUTPUT ENCODING

      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
} else{ 
      out.write("class=\"uni_button\" onclick=\"configureSSLAndPort()\"");
}
      out.write("><span><em>");
      out.print( I18N.getMsg("Save",new Object[0]) );
      out.write("</em></span></button>\n                &nbsp;&nbsp;\n                <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[0]));
      out.write("</em></span></button>\n            </td>\n        </tr>\n\n        <tr>\n            <td height=\"20\" colspan=\"3\" align=\"center\" style=\"font-weight:bolder;text-align:justify;padding:7px 0px;\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/information.gif\" style=\"margin-right:5px;\">");
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Restart_PMP",new Object[0]) );
if ( FeatureEditionMapper.featureEnabled((byte) 28) ) {
      out.print( I18N.getMsg("jsp.admin.ConfigureSSL.Restart_PMP_High_Availability",new Object[0]));
}
      out.write("</td>\n        </tr>\n\n</table>\n</td>\n    </tr>\n</table>\n</form>\n\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means rendering was stopped on purpose, so no error handling is done for
      // it.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            // If the response is already committed, the buffered output is flushed, since it can
            // no longer be replaced; otherwise the buffer is cleared so error output is not mixed
            // with half a form.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        // The page context passes the throwable on to the configured error handling; if the
        // context was never created, the throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including after an error, so each page context obtained from the
      // factory is given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
