/*
 * Renders an HTML fragment describing how one authentication method is configured, with the method
 * chosen by the AUTHNAME request parameter. The service method first rejects unsupported HTTP
 * methods and acquires a page context and writer. It then loads the AD, LDAP and RADIUS detail
 * tables and pads each empty one with dash placeholders. AUTHNAME is compared against a fixed set
 * of names, and the matching section's rows are written inside one outer table: two-factor status,
 * indexed LDAP, RADIUS or AD rows, Azure AD domains, a no-data row, smart-card mappings or SAML
 * settings. Labels come from I18N message keys, any throwable is routed to the page context's
 * error handling, and the finally block releases the context.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.saml.SAMLUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.json.JSONObject;

/**
 * Implements the two Jasper runtime interfaces so the container can query this page's dependencies
 * and imports through the three getters below.
 */
public final class AuthenticationDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests; it supplies the application context at init and acquires
   * and releases a page context for each request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Never assigned in this class, so it stays null and getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once when the class loads: package names first, then the three classes imported by
    // name. Both sets are then returned unchanged by getPackageImports and getClassImports.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.azuread.AzureADUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.saml.SAMLUtil");
  }

  /**
   * Both references are written once in _jspInit; volatile makes the written values visible to the
   * request threads that run _jspService.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
    // Needs the servlet config, so this can only run after the container has initialised the
    // servlet.
    _el_expressionfactory  = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager  = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release, because _jspInit only caches references obtained from the container.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, and any other method gets a 405 response. The exception
    // is a request arriving through an error dispatch, which is rendered whatever its original
    // method was.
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
      // The arguments mean no error page, a session is required, an 8192-byte buffer and autoflush
      // on. Because output is buffered, the catch block can still throw away partial output as
      // long as the response is not yet committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("\n\n\n\n\n\n\n\n");
out.write('\n');

// AUTHNAME must be present. Every branch below calls equals on it, so a missing parameter throws
// NullPointerException, which goes to the catch block.
String authName = request.getParameter("AUTHNAME");
int adDetailsSize = 0;
int ldapDetailsSize = 0;
int radiusDetailsSize = 0;	
// All three tables are read on every request, whichever section is later chosen. Their keys are a
// field name plus a numeric index, for example PROVIDERURL0, CONNECTIONMODE0, PROVIDERURL1.
Hashtable adDetails = PMPReportUtils.getADDetails();
Hashtable ldapDetails = PMPReportUtils.getLdapDetails();
Hashtable radiusDetails = PMPReportUtils.getRadiusDetails();
adDetailsSize = adDetails.size();
ldapDetailsSize = ldapDetails.size();
radiusDetailsSize = radiusDetails.size();
// An empty table gets placeholder dashes under index 0 so a section can still print a row. The
// size is read again afterwards because the loop bounds below divide it.
if(adDetailsSize == 0){	
	
	adDetails.put("DOMAIN"+0, "-");
	adDetails.put("DCONTROLLER"+0, "-");
	adDetails.put("CONNECTIONMODE"+0, "-");
	adDetailsSize = adDetails.size();
}
// The two placeholder keys give a size of 2, so the LDAP loop runs 2/2 = 1 time and prints a
// single row of dashes.
if(ldapDetailsSize == 0){	
	ldapDetails.put("PROVIDERURL"+0, "-");
	ldapDetails.put("CONNECTIONMODE"+0, "-");
	ldapDetailsSize = ldapDetails.size();
	
}
// The three placeholder keys give a size of 3, so the RADIUS loop runs 3/3 = 1 time.
if(radiusDetailsSize == 0)
{	
radiusDetails.put("SERVERNAME"+0, "-");
radiusDetails.put("SERVERPORT"+0, "-");
radiusDetails.put("SERVERPROTOCOL"+0, "-");
radiusDetailsSize = radiusDetails.size();
}

// The outer table is opened whatever AUTHNAME is, each branch adds rows inside it, and the final
// write closes it. An AUTHNAME that matches no branch therefore produces an empty table.
out.write("\n<table align=top cellpadding=\"0\" width=\"100%\" cellspacing=\"0\"> \n");
// Writes five fixed rows, one per second-factor type. Each status cell shows Enabled or Disabled
// depending on TwoFactorAuthUtils.isTwoFactorEnabled with that type's key, and the odd and even
// row classes are written by hand in alternation.
if(authName.equals("Two Factor Authentication")){
out.write("\n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr><th class=\"tableHeader\" width=\"50%\"  align=\"center\">");
out.print(I18N.getMsg("pmp.vct.Authentication_Details",new Object[]{}) );
out.write("</th><th class=\"tableHeader\" width=\"50%\"  align=\"center\">");
out.print(I18N.getMsg("java.ReportUtil.Status",new Object[]{}) );
out.write("</th></tr>\n    <tr class=\"oddRow\">\n    <td  class=\"header_info\" >&nbsp;");
out.print(I18N.getMsg("java.PciReportUtil.One_time_password_sent_through",new Object[]{}) );
out.write("</td>\n    <td  class=\"header_info\"> <span id=\"STATUS_TXT\"> \n    ");
 boolean isEmailAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("EMAILPASSWORD_AUTH");
    if(isEmailAuthChecked){ 
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Enabled",new Object[]{}) );
out.write("\n    ");
} else{
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Disabled",new Object[]{}) );
out.write("    \n    ");
}
// This row label and the next two are literal text rather than I18N keys, so they appear the same
// in every locale.
out.write("\n    </span> </td>\n</tr>\n<tr class=\"evenRow\">\n    <td  class=\"header_info\" >&nbsp;RSA SecurID</td>");


out.write("\n    <td  class=\"header_info\"> <span  id=\"STATUS_TXT\">\n     ");
 boolean isRSAAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("RSA_AUTH");
    if(isRSAAuthChecked){ 
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Enabled",new Object[]{}) );
out.write("\n    ");
} else{
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Disabled",new Object[]{}) );
out.write("    \n    ");
}
out.write("\n    </span> </td>\n</tr>\n<tr class=\"oddRow\">\n    <td  class=\"header_info\" >&nbsp;PhoneFactor</td>");


out.write("\n    <td  class=\"header_info\"> <span id=\"STATUS_TXT\">\n    ");
 boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
    if(isPhoneAuthChecked){ 
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Enabled",new Object[]{}) );
out.write("\n    ");
} else{
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Disabled",new Object[]{}) );
out.write("\n    ");
}
out.write("\n    </span> </td>\n</tr>\n<tr class=\"evenRow\">\n    <td  class=\"header_info\" >&nbsp;Google Authenticator</td>");


out.write("\n    <td  class=\"header_info\"> <span  id=\"STATUS_TXT\">\n     ");
 boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
    if(isGoogleAuthChecked){ 
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Enabled",new Object[]{}) );
out.write("\n    ");
} else{
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Disabled",new Object[]{}) );
out.write("    \n    ");
}
out.write("\n    </span> </td>\n</tr>\n<tr class=\"oddRow\">\n    <td  class=\"header_info\" >&nbsp;");
out.print(I18N.getMsg("java.PciReportUtil.Vasco_Digipass",new Object[]{}) );
out.write("</td>\n    <td  class=\"header_info\"> <span  id=\"STATUS_TXT\">\n     ");
 boolean isVascoAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("VASCO_AUTH");
    if(isVascoAuthChecked){ 
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Enabled",new Object[]{}) );
out.write("\n    ");
} else{
out.write("\n    ");
out.print(I18N.getMsg("java.PciReportUtil.Disabled",new Object[]{}) );
out.write("    \n    ");
}
out.write("\n    </span> </td>\n</tr>\n\n</table>\n</td>\n</tr>\n");
}
out.write('\n');

// Each row pairs PROVIDERURLi with CONNECTIONMODEi. The bound size/2 assumes the table holds
// exactly two keys for each index counting up from 0; for example, 4 entries give rows 0 and 1.
if(authName.equals("LDAPAuthenticator")){

out.write("\n \n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr><th class=\"tableHeader\" width=\"50%\"  align=\"center\">");
out.print(I18N.getMsg("java.PciReportUtil.Provider_URL",new Object[]{}) );
out.write("</th><th class=\"tableHeader\" width=\"50%\"  align=\"center\">");
out.print(I18N.getMsg("java.ReportUtil.Connection_Mode",new Object[]{}) );
out.write("</th></tr>\n   ");

	for(int i=0;i<ldapDetailsSize/2;i++)
		{
		String key = "PROVIDERURL"+i;
		String key2 = "CONNECTIONMODE"+i;
		String className ="oddRow";
			 // Index 0 gets evenRow, 1 gets oddRow, 2 gets evenRow, and so on. The oddRow
			 // initializer is always overwritten.
			 if(i%2 > 0){ 
					className="oddRow";
				}
				else{
					className="evenRow";
				}	
		
out.write("\n    <tr class=\"");
out.print(className);
out.write("\">\n    <td  class=\"header_info\" >&nbsp;");
// A missing key returns null from the table, and JspWriter.print writes a null String as the text
// null.
out.print((String)ldapDetails.get(key) );
out.write("</td>\n    <td  class=\"header_info\"> <span style=\"color:#0c8f45;\" id=\"STATUS_TXT\">");
out.print((String)ldapDetails.get(key2) );
out.write("</span> </td>\n</tr>\n");

}

out.write("\n</table>\n</td>\n</tr>\n");
}
out.write('\n');

// RADIUS rows read SERVERNAMEi, SERVERPORTi and SERVERPROTOCOLi, so the table size is divided by
// three. For example, 6 entries give rows 0 and 1.
if(authName.equals("RadiusAuthenticator")){
out.write("\n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr><th class=\"tableHeader\" width=\"30%\"  align=\"center\">");
out.print(I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerName",new Object[]{}) );
out.write("</th><th class=\"tableHeader\" width=\"35%\"  align=\"center\">");
out.print(I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerAuth",new Object[]{}) );
out.write("</th> <th class=\"tableHeader\" width=\"35%\"  align=\"center\">");
out.print(I18N.getMsg("jsp.importusers.RadiusConfiguration.ServerProtocol",new Object[]{}) );
out.write(" </th></tr>\n");

	for(int i=0;i<radiusDetailsSize/3;i++)
		{
		String key = "SERVERNAME"+i;
		String key2 = "SERVERPORT"+i;
		String key3 = "SERVERPROTOCOL"+i;
		String className ="oddRow";
			 if(i%2 > 0){ 
					className="oddRow";
				}
				else{
					className="evenRow";
				}
			
		
out.write("\n    <tr class=\"");
out.print(className);
out.write("\">\n    <td  class=\"header_info\" >&nbsp; ");
out.print((String)radiusDetails.get(key) );
out.write("</td>\n    <td  class=\"header_info\"> <span style=\"color:#0c8f45;\" id=\"STATUS_TXT\">");
out.print((String)radiusDetails.get(key2) );
out.write("</span> </td>\n    <td  class=\"header_info\" >&nbsp; ");
out.print((String)radiusDetails.get(key3) );
out.write("</td>\n</tr>\n");

}

out.write("\n</table>\n</td>\n</tr>\n");
}
out.write('\n');

// AD rows read DOMAINi, DCONTROLLERi and CONNECTIONMODEi, but the bound divides the table size by
// five. For example, 10 entries give rows 0 and 1.
if(authName.equals("ADAuthenticator"))
{
out.write("\n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr><th class=\"tableHeader\" width=\"30%\"  align=\"center\">");
out.print(I18N.getMsg("java.PciReportUtil.Domain_Name",new Object[]{}) );
out.write("</th><th class=\"tableHeader\" width=\"35%\"  align=\"center\">");
out.print(I18N.getMsg("java.PciReportUtil.Domain_Controller",new Object[]{}) );
out.write("</th> <th class=\"tableHeader\" width=\"35%\"  align=\"center\">");
out.print(I18N.getMsg("java.ReportUtil.Connection_Mode",new Object[]{}) );
out.write(" </th></tr>\n");

	for(int i=0;i<adDetailsSize/5;i++)
		{
		String key = "DOMAIN"+i;
		String key2 = "DCONTROLLER"+i;
		String key3 = "CONNECTIONMODE"+i;
		String className ="oddRow";
			 if(i%2 > 0){ 
					className="oddRow";
				}
				else{
					className="evenRow";
				}
			
		
out.write("\n    <tr class=\"");
out.print(className);
out.write("\">\n    <td  class=\"header_info\" >&nbsp; ");
out.print((String)adDetails.get(key) );
out.write("</td>\n    <td  class=\"header_info\"> <span style=\"color:#0c8f45;\" id=\"STATUS_TXT\">");
out.print((String)adDetails.get(key2) );
out.write("</span> </td>\n    <td  class=\"header_info\" >&nbsp; ");
out.print((String)adDetails.get(key3) );
out.write("</td>\n</tr>\n");

}

out.write("\n</table>\n</td>\n</tr>\n");
}
out.write('\n');

// Writes one evenRow per domain returned by AzureADUtil.getAzureDomains. The client id is read
// from the JSON object that getClientIdUserName returns for that domain.
if(authName.equals("AzureADAuthenticator"))
{
out.write("\n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr><th class=\"tableHeader\" width=\"30%\"  align=\"center\">");
out.print(I18N.getMsg("java.PciReportUtil.Domain_Name",new Object[]{}) );
out.write("</th><th class=\"tableHeader\" width=\"35%\"  align=\"center\">");
out.print(I18N.getMsg("jsp.admin.azuread.AddAzureAD.client_id",new Object[]{}) );
out.write("</th></tr>\n");

	
		ArrayList<String> list=AzureADUtil.getAzureDomains();
		for (String value:list)
		{
			JSONObject result=AzureADUtil.getClientIdUserName(value);
			
out.write("\n<tr class=\"evenRow\">\n    <td  class=\"header_info\" >&nbsp; ");
out.print(value );
out.write("</td>\n    <td  class=\"header_info\" >&nbsp; ");
// With org.json, getString throws JSONException when the key is absent. That aborts the page
// through the catch block instead of printing an empty cell.
out.print(result.getString("clienId") );
out.write("</td>\n</tr>\n");

}

out.write("\n</table>\n</td>\n</tr>\n");
}
out.write('\n');

// This value gets no table of its own: just one centred no-data row spanning two columns.
if(authName.equals("Authenticator")){
out.write("\n<tr><td colspan=\"2\" align=\"center\" class=\"header_info\" style=\"padding-top:10px;padding-bottom:10px;\"> ");
out.print(I18N.getMsg("java.PciReportUtil.No_Data",new Object[]{}) );
out.write(" </td>\n");
}
out.write('\n');

// Shows the smart-card certificate attribute and the user-mapping attribute for each user source,
// falling back to the Not_Configured message for any value that is null.
if(authName.equals("Smart Card"))
{
out.write("\n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr>\n    <th class=\"tableHeader\" width=\"50%\"  align=\"center\">\n        ");
out.print(I18N.getMsg("jsp.reports.Mapping_Attributes",new Object[]{}) );
out.write("\n    </th>\n    <th class=\"tableHeader\" width=\"50%\"  align=\"center\">\n        ");
out.print(I18N.getMsg("jsp.reports.Value",new Object[]{}) );
out.write("\n    </th>\n</tr>\n   ");
String certAttribute=null;
String userMappingManual=null;
String userMappingAD=null;
String userMappingLDAP=null;

// The list is positional: index 0 is the certificate attribute, and 1, 2 and 3 are the mappings
// for manually added, AD-imported and LDAP-imported users. A list that is non-empty but has fewer
// than four elements makes get throw IndexOutOfBoundsException.
ArrayList certUserMapping=SmartCardUtils.getCertUserMapping();

// A null or empty list leaves all four values null, so each of their cells shows the
// Not_Configured message.
if(certUserMapping!=null && !certUserMapping.isEmpty())
{
	certAttribute=(String)certUserMapping.get(0);
	userMappingManual=(String)certUserMapping.get(1);
	userMappingAD=(String)certUserMapping.get(2);
	userMappingLDAP=(String)certUserMapping.get(3);
}

// Read separately from the mapping list, so this value can be configured even when the list is
// empty.
String adUserCertAttribute = SmartCardUtils.getADUserCertAttribute();
out.write("\n<tr class=\"oddRow\">\n    <td  class=\"header_info\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Certificate_Attribute", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id =\"STATUS_TXT\">\n            ");
 // Every value cell in this section follows the same pattern: print the value if it is non-null,
 // otherwise print the Not_Configured message.
 if (certAttribute != null) { 
out.print(certAttribute );
out.write("\n            ");
}	else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"evenRow\">\n    <td  class=\"header_info\" colspan=\"2\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.PMP_Attributes", new Object[]{}) );
out.write("\n    </td>\n</tr>\n<tr class=\"oddRow\">\n    <td class=\"header_info\" style=\"padding-left:15px;\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_manually_added_users", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (userMappingManual != null) {
out.print(userMappingManual);
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"evenRow\">\n    <td class=\"header_info\" style=\"padding-left:15px;\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_users_imported_from_AD", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (userMappingAD != null) {
out.print(userMappingAD);
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"oddRow\">\n    <td class=\"header_info\" style=\"padding-left:15px;\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.For_users_imported_from_LDAP", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (userMappingLDAP != null) {
out.print(userMappingLDAP);
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"evenRow\">\n    <td class=\"header_info\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.AD__LDAP_Attribute_to_retrieve_user_certificate", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (adUserCertAttribute != null) {
out.print(adUserCertAttribute );
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n    \n    \n</tr>\n</table>\n</td>\n</tr>\n\n");
}
out.write("\n\n");

// Shows the SAML single sign-on settings as attribute and value rows, using the same null fallback
// as the smart-card section.
if(authName.equals("SAMLAuthenticator"))
{
out.write("\n<tr>\n<td style=\"padding-bottom:10px;padding-left:10px;padding-right:10px;padding-top:10px\">\n<table id=\"PasswordHomeView_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr>\n    <th class=\"tableHeader\" width=\"50%\"  align=\"center\">\n        ");
out.print(I18N.getMsg("jsp.reports.Mapping_Attributes",new Object[]{}) );
out.write("\n    </th>\n    <th class=\"tableHeader\" width=\"50%\"  align=\"center\">\n        ");
out.print(I18N.getMsg("jsp.reports.Value",new Object[]{}) );
out.write("\n    </th>\n</tr>\n   ");
String loginUrl=null;
String logoutUrl=null;
String issuer=null;
String protocol=null;
Map map;
// The map is read by the keys ISSUER, LOGIN_URL, LOGOUT_URL and PROTOCOL. Either a null map or an
// absent key leaves the matching value null, so its cell shows Not_Configured.
map = SAMLUtil.getSAMLSSODetails();
if(map!=null) {
  issuer=(String)map.get("ISSUER");
  loginUrl=(String)map.get("LOGIN_URL");
  logoutUrl=(String)map.get("LOGOUT_URL");
  protocol=(String)map.get("PROTOCOL");
  
}
SmartCardUtils.getADUserCertAttribute();
out.write("\n<tr class=\"oddRow\">\n    <td  class=\"header_info\">\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.sso.Issuer", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id =\"STATUS_TXT\">\n            ");
 if (issuer != null) { 
out.print(issuer );
out.write("\n            ");
}	else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"evenRow\">\n    <td class=\"header_info\" >\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.sso.Idp_login_url", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (loginUrl != null) {
out.print(loginUrl);
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"oddRow\">\n    <td class=\"header_info\" >\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.sso.Idp_logout_url", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (logoutUrl != null) {
out.print(logoutUrl);
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n<tr class=\"evenRow\">\n    <td class=\"header_info\" >\n        &nbsp;");
out.print(I18N.getMsg("jsp.admin.sso.Protocol_Binding", new Object[]{}) );
out.write("\n    </td>\n    <td  class=\"header_info\">\n        <span id=\"STATUS_TXT\">\n            ");
 if (protocol != null) {
out.print(protocol);
out.write("\n            ");
} else {
out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured", new Object[0]) );
}
out.write("\n        </span>\n    </td>\n</tr>\n    \n    \n</tr>\n</table>\n</td>\n</tr>\n\n");
}
// Closes the outer table opened before the branches. Every path that completes without an
// exception ends here.
out.write("\n\n\n</table>\n\n\n\n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without error handling. Any other throwable first deals
      // with the buffered output and is then reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, the headers are already sent, so the buffer is
            // flushed. Otherwise the buffer is cleared so that partial report HTML does not mix
            // with the error output. An IOException from either call is ignored so that handling
            // of the original throwable still happens.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context is null only when acquiring it failed. In that case the throwable is
        // wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context acquired for this request is
      // handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
