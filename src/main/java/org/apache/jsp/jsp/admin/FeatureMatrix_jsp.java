/*
 * Renders an HTML page that compares three product editions side by side and marks the edition the
 * current license covers. On each request, _jspService reads the edition flags from
 * FeatureEditionMapper and the trial status from PMPLicenseUtil, and derives a display name from
 * those flags. It then fills three in-memory lists of feature descriptions and writes, in order,
 * inline CSS, a license banner, one column per list, and a script that sizes and scrolls the
 * columns. The servlet container calls _jspInit before any request, and the three getters hand it
 * the static dependency and import data. Each request gets its own PageContext, which the finally
 * block releases.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

public final class FeatureMatrix_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared by every instance of this page; it provides the JSP application context in _jspInit and
   * each request's PageContext in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Not assigned anywhere in this class, so getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the container can consult through getPackageImports; filled once in the static
   * block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports; filled once in the static block
   * alongside the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Runs once at class load, before any instance exists; the getters return these same set
    // instances rather than copies.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("java.util.ArrayList");
    _jspx_imports_classes.add("com.adventnet.passtrix.PMPUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.I18NUtil");
    _jspx_imports_classes.add("java.util.Arrays");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.PMPLicenseUtil");
  }

  /**
   * Expression-language factory obtained from the servlet context's JSP application context during
   * _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet's configuration, also set in _jspInit.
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
   * The container calls this once before any request; both fields depend on getServletConfig(), so
   * they cannot be set in a field initializer or constructor.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds nothing to free, since the two fields set in _jspInit need no explicit release.
   */
  public void _jspDestroy() {
  }

  /**
   * Produces the whole page for one request, writing straight to the response's JSP writer.
   * Edition flags and list contents are recomputed on every call, so each call reflects the
   * license state at that moment.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so that an error page can still render after, say, a
    // failed PUT. On a normal dispatch, only GET, POST and HEAD proceed; any other method gets a
    // 405 and the body never runs.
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
      // The content type is set before the page context and writer are created, so the header is
      // in place before any output is buffered.
      response.setContentType("text/html");
      // The arguments are: no error page URL, a session is required (so one is created if absent),
      // an 8192-character buffer, and auto-flush on, so large output is flushed rather than
      // raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n\n\n\n\n\n\n");

	// Used only to build cssCompletePath for the stylesheet's image URLs.
	String contextPath = request.getContextPath();
	// The css.path system property, when set, wins over the request attribute. Otherwise the
	// concatenation with "" turns a missing THEME_DIR attribute into the literal text "null", so
	// csspath becomes "null".
	String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));  
	// For example, context path "/app" and csspath "/themes/blue" give "/app/themes/blue", which
	// is prefixed to each url() in the CSS. The current-edition tick image below uses csspath
	// alone.
	String cssCompletePath = contextPath + csspath;
	// True when either standard flag is set; it drives only the Standard column's badge and switch
	// link, not editionName.
	boolean isStandardEdition = FeatureEditionMapper.isStandardEdition() || FeatureEditionMapper.isStandardNGEdition();
	boolean isPremiumNGEdition = false;
	boolean isPremiumEdition = false;
	boolean isEnterpriseEdition = false;
	String editionName = "Standard";
	isPremiumNGEdition = FeatureEditionMapper.isPremiumNGEdition(); //Premium NG
	isPremiumEdition = FeatureEditionMapper.isPremiumEdition(); //Premium
	isEnterpriseEdition = FeatureEditionMapper.isEnterpriseEdition(); //Enterprise
	boolean isTrial = PMPLicenseUtil.isTrialLicense();
	// Precedence for the label: the premium or enterprise flag gives "Enterprise", then the
	// premium-NG flag gives "Premium", and with neither the default "Standard" stays. If
	// isPremiumEdition and isPremiumNGEdition were both true, the result would be "Enterprise".
	if(isPremiumEdition || isEnterpriseEdition){
		editionName = "Enterprise";	
	} else if(isPremiumNGEdition) {
		editionName = "Premium";
	}
	// Rebuilt on every request. The entries are raw HTML fragments, printed unescaped inside li
	// elements so that the embedded anchors render as links. The order of the add calls is the
	// display order.
	ArrayList<String> standardList = new ArrayList<String>();
	ArrayList<String> premiumList = new ArrayList<String>();
	ArrayList<String> enterpriseList = new ArrayList<String>();
	// Standard Edition
	standardList.add("<a target='_blank' href='/help/user_management.html'>User</a> / <a target='_blank' href='/help/user_groups.html'>User group</a> Management"); //No I18N
	standardList.add("Password Repository"); //No I18N
	standardList.add("<a target='_blank' href='/help/password_policies.html'>Password Policies</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/sharing_resources.html'>Password Sharing and Management</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/audit_notifications.html'>Audit / Audit Notifications</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/active_directory_integration.html'>AD</a> / <a target='_blank' href='/help/ldap_integration.html'>LDAP</a> Integration"); //No I18N
	standardList.add("<a target='_blank' href='/help/azure-ad-integration.html'>Azure AD Integration</a>"); //No I18N
	standardList.add("AD User Group / OU Sync"); //No I18N
	standardList.add("<a target='_blank' href='/help/exporting_resources.html'>Offline Access</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/password_reset_listener.html'>Password change listener</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/disaster_recovery.html'>Backup and Disaster Recovery</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/auto-logon-for-web-apps.html'>Auto Logon</a>"); //No I18N
	standardList.add("Two-Factor Authentication - <a target='_blank' href='/help/two-factor-authentication-unique-password.html'>Unique Password Generated Through Email</a>"); //No I18N
	standardList.add("<a target='_blank' href='/help/rebrand.html'>Rebranding</a>"); //No I18N	
	standardList.add("Mobile Access (Android, iOS, Windows)"); //No I18N
	standardList.add("Browser Extensions (Chrome, Firefox)"); //No I18N
	// Premium Edition
	premiumList.add("All Features of Standard Edition"); //No I18N
	premiumList.add("<a target='_blank' href='/help/auto_logon_helper.html'>Auto Logon Helper</a>"); //No I18N
	premiumList.add("<a target='_blank' href='/help/password_action_notifications.html'>Password Alerts and Notifications</a>"); //No I18N
	premiumList.add("Bulk Configuration"); //No I18N
	premiumList.add("<a target='_blank' href='/help/adding_resources.html#remote_sync'>Remote Password Reset</a>"); //No I18N
	premiumList.add("Instant Verification of Passwords for Synchronization with Remote Systems"); //No I18N	
	premiumList.add("<a target='_blank' href='/help/password-access-control-workflow.html'>Password Access Control Workflow</a>"); //No I18N	
	premiumList.add("<a target='_blank' href='/help/session-recording.html'>Privileged Session Recording</a>"); //No I18N
	premiumList.add("<a target='_blank' href='/help/reports.html'>Reports</a>"); //No I18N
	premiumList.add("<a target='_blank' href='/help/application-to-application-password-management.html'>Password Management APIs for Application to Application Password Management</a>"); //No I18N
	premiumList.add("Two-Factor Authentication - <a target='_blank' href='/help/rsa-secur-id-two-factor-authentication.html'>RSA</a>, <a target='_blank' href='/help/phone-factor-authentication.html'>PhoneFactor</a>, <a target='_blank' href='/help/google-authenticator.html'>Google Authenticator</a>"); //No I18N
	premiumList.add("High Availability Architecture - <a target='_blank' href='/help/high_availability.html'>MySQL</a>, <a target='_blank' href='/help/high-availability-pgsql.html'>PostgreSQL</a>, <a target='_blank' href='/help/high-availability-mssql.html'>MS SQL Server</a>"); //No I18N
	// Enterprise Edition
    enterpriseList.add("All Features of Premium Edition"); //No I18N    
	enterpriseList.add("LDAP Sync Support"); //No I18N
	enterpriseList.add("AD Resource Sync"); //No I18N
	enterpriseList.add("Encryption Key Rotation"); //No I18N
	enterpriseList.add("<a target='_blank' href='/help/privileged_accounts_discovery.html'>Privileged Accounts Discovery</a>"); //No I18N
	enterpriseList.add("<a target='_blank' href='/help/ticketing-system-integration.html'>Ticketing System Integration</a>"); //No I18N
	enterpriseList.add("<a target='_blank' href='/help/snmp-traps-syslog-settings.html'>SNMP, Syslog Integration</a> and <a target='_blank' href='/help/email-templates.html'>Email Templates</a>"); //No I18N
	enterpriseList.add("Real Time Alerts & SIEM Integration"); //No I18N
	enterpriseList.add("<a target='_blank' href='/help/landing-server-configuration.html'>Jump Server Configuration</a>"); //No I18N
	enterpriseList.add("Federated Identity Management"); //No I18N
	enterpriseList.add("Two-Factor Authentication - <a target='_blank' href='/help/radius-enabled-tfa.html'>Radius</a>"); //No I18N
	enterpriseList.add("Out of the Box Compliance Reports"); //No I18N	
	enterpriseList.add("<a target='_blank' href='/help/installation.html#MSSQL'>SQL Server</a> / <a target='_blank' href='/help/pmp-using-mssql-cluster-as-backend.html'>Cluster as Backend Database</a>"); //No I18N	
	enterpriseList.add("Privileged Session Shadowing and Termination"); //No I18N
	enterpriseList.add("Customer Password Reset Listener"); //No I18N
	enterpriseList.add("<a target='_blank' href='/help/reports.html#__custom_reports'>Custom Reports</a>"); //No I18N 
	enterpriseList.add("<a target='_blank' href='/help/query-reports.html'>Query Reports</a>"); //No I18N
	enterpriseList.add("Exporting passwords as encrypted HTML"); //No I18N	
	enterpriseList.add("<a target='_blank' href='/help/restapi.html'>RESTful APIs for integration with third-party applications</a>"); //No I18N	

// Emits the inline stylesheet as a sequence of string and character writes. The three theme image
// URLs are spliced in from cssCompletePath at the url() positions below.
out.write("\n<style>\nbody" );
out.write('\n');
out.write('{' );
out.write('\n');
out.write('	');
out.write('f' );
out.write("ont:normal 12px verdana;\n	color:#000;\n	margin:0;\n	padding:0\n}\n.ft_matrix h1 {\n    font-weight: norma" );
out.write("l;\n    margin: 10px 0;\n}\n.standard, .premium, .enterprise {\n    border: 1px solid #dd" );
out.write("d;\n    border-radius: 5px;\n    display: inline-block;\n    margin: 0 10px;\n    paddin" );
out.write("g: 10px;\n    text-align: left;\n    vertical-align: top;\n    width: 29.5%;\n}\n.ft_matr" );
out.write("ix\n{\n	width:1200px;\n	margin:0 auto;\n}\n.featuresList\n{\n	outline: none;\n}\n.standard h" );
out.write("1,.premium h1,.enterprise h1\n{\n	font-family:arial;\n	color:#fc5b40;\n	margin:0;\n	pa" );
out.write("dding:0px\n}\n.ft_matrix ul\n{\n	list-style-image: url('");
// Sets the list-bullet image; the path is printed without escaping, so whatever csspath holds goes
// verbatim into the CSS.
out.print(cssCompletePath);
out.write("/images/gre" );
out.write("entick_featurematrix.png');\n    margin-top: 0;\n}\n.ft_matrix ul li\n{\n	padding" );
out.write(":5px 0px;\n	line-height:20px\n}\n.ft_matrix ul li a\n{\n	color: #3772b9;\n}\n.ft_matr" );
out.write("ix ul li a:hover\n{\n	color: #004faf;\n}\n.ft_matrix p\n{\n	text-align:center;\n	margi" );
out.write("n:10px 0 0 0\n}\n.plus\n{\n	font-size:24px;\n	color:#9ec759;\n	font-weight:bold;\n}\n.stic" );
out.write("on\n{\n    background: rgba(0, 0, 0, 0) url('");
// The three edition icons come from one sprite image, offset by 0px, -32px and -70px for the
// Standard, Premium and Enterprise icon classes.
out.print(cssCompletePath);
out.write("/images/edition_icons.png')" );
out.write(" no-repeat scroll 0 0px;\n    height: 32px;\n    margin: 0 10px 20px 20px;\n    wid" );
out.write("th: 32px;\n	float:left;\n}\n.premicon\n{\n    background: rgba(0, 0, 0, 0) url('");
out.print(cssCompletePath);
out.write("/imag" );
out.write("es/edition_icons.png') no-repeat scroll -32px 0px;\n    height: 32px;\n    margin: 0 1" );
out.write("0px 20px 20px;\n    width: 32px;\n	float:left;\n}\n.entericon\n{\n    background: rgba(0,");
out.write(" 0, 0, 0) url('");
out.print(cssCompletePath);
out.write("/images/edition_icons.png') no-repeat scroll -70px" );
out.write(" 0px;\n    height: 32px;\n    margin: 0 10px 20px 20px;\n    width: 33px;\n	float:lef" );
out.write("t;\n}\n.licensedSpan\n{\n	background:#e2e2e2 none repeat scroll 0 0;\n	padding:5px 10px;\n	" );
out.write("border-radius:5px;\n	font-size:15px;	\n}\n.activeLic {\n    background: #42c479 none re" );
out.write("peat scroll 0 0;\n    border: 1px solid #3aad6b;\n    border-radius: 2px;\n    color: #f" );
out.write("ff;\n    display: inline-block;\n    margin: 5px 0 8px;\n    padding: 3px 5px;\n}\n.chang" );
out.write("eLic {\n    background: #eee none repeat scroll 0 0;\n    border: 1px solid #ddd;\n    bo" );
out.write("rder-radius: 2px;\n    color: #000;\n    display: inline-block;\n    margin: 5px 0 8px;\n " );
out.write("   padding: 3px 5px;\n    \n}\n</style>\n<body>\n<div align=\"center\">\n	<span class=\"licensedS" );
out.write("pan\">\n		");

			// Banner: a trial license shows a localized "evaluating" message around editionName,
			// while a full license shows fixed English text such as "You are currently licensed to
			// : Premium Edition".
			if(isTrial) {
			
out.write("\n			");
out.print(I18NUtil.getMsg("jsp.editions.currently_evaluating") + editionName + " " + I18NUtil.getMsg("jsp.admin.Feature_Matrix_Edition"));
out.write("\n		");

			}
			else
			{
			
out.write("You are currently licensed to : ");
out.print(editionName);
out.write(" Edition");

			}
			
out.write("\n	</span>\n</div>\n");

	// The extra localized help paragraph appears only for trial licenses.
	if(isTrial)
	{
		
out.write("\n<div align=\"center\">\n	<br><br><span class=\"help_ccontent\">");
out.print(I18NUtil.getMsg("jsp.editions.help_text"));
out.write("</span>\n</div>\n");

	}
	
out.write("\n<br><br>\n<div class=\"ft_matrix\" align=\"center\">\n  ");
// standardList is assigned a new list above and never reassigned, so this column is always
// written.
if(standardList !=null ) {
out.write("\n	<div class=\"standard\" id=\"standard\">\n	<div align=\"center\">\n		");
// The "current edition" badge shows only during a trial; for a full license the banner alone names
// the edition.
if(isStandardEdition && isTrial) {
out.write("<div class=\"activeLic\"><img src=\"");
// Unlike the CSS URLs, this src omits the context path and uses csspath directly.
out.print(csspath);
out.write("/images/current-edition-tick.png\">");
out.print(I18NUtil.getMsg("jsp.featurematrix.Current_Edition"));
out.write("</div>");
} 
out.write('\n');
out.write('	');
out.write('	');

		// During a trial, every column except the current one gets a switch control. It passes 1
		// for Standard to the client-side changeEdition, and the Premium and Enterprise columns
		// pass 2 and 3.
		if(!isStandardEdition && isTrial) 
		{
			
out.write("<span onmouseover=\"Tip('");
out.print(I18NUtil.getMsg("jsp.editions.switch.std"));
out.write("',SHADOW,false,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA');\" onmouseout=\"UnTip();\" onClick='changeEdition(1);' class='hand changeLic'>");
out.print(I18NUtil.getMsg("jsp.editions.switch"));
out.write("</span>\n		");

		} 
		
out.write("\n	</div>\n    	<div class=\"sticon\"></div>    	\n    	<h1 style=\"display:inline-block\">");
out.print(I18NUtil.getMsg("jsp.std_edition"));
out.write("</h1>    	\n        <div style=\"clear:both\"></div>\n    	<div id=\"standardFeatures\" class=\"featuresList\">\n        <ul>\n        ");

        	// The size is read once before the loop; each entry is printed raw so that its anchor
        	// markup takes effect.
        	int size = standardList.size();
        	for(int i=0;i<size;i++) {        		
        	
out.write("\n        \t\t<li>");
out.print(standardList.get(i));
out.write("</li>\n        \t");

        	}
        	
out.write("\n        </ul>\n       	</div>\n    </div>\n  ");
}
// premiumList, like standardList, is created above and never reassigned, so this block always
// runs.
if(premiumList!=null){
out.write("\n    <div class=\"premium\" id=\"premium\">\n    <div align=\"center\">\n    	");
// Keyed only to the premium-NG flag. A license with isPremiumEdition set gets its badge in the
// Enterprise column instead, which matches editionName mapping that flag to "Enterprise".
if(isPremiumNGEdition && isTrial) {
out.write("<div class=\"activeLic\"><img src=\"");
out.print(csspath);
out.write("/images/current-edition-tick.png\">");
out.print(I18NUtil.getMsg("jsp.featurematrix.Current_Edition"));
out.write("</div>");
} 
out.write("\n    	");

    	// Shown when the premium-NG flag is off during a trial, including for Enterprise-labelled
    	// licenses.
    	if(!isPremiumNGEdition && isTrial) {
    		
out.write("\n    		<div onmouseover=\"Tip('");
out.print(I18NUtil.getMsg("jsp.editions.switch.premium"));
out.write("',SHADOW,false,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA');\" onmouseout=\"UnTip();\" onClick='changeEdition(2);' class='hand changeLic'>");
out.print(I18NUtil.getMsg("jsp.editions.switch"));
out.write("</div>\n    	");
 }
    	
out.write("\n	</div>\n    	<div class=\"premicon\"></div>\n        <h1 style=\"display:inline-block\">");
out.print(I18NUtil.getMsg("jsp.prem_edition"));
out.write("</h1>");
out.write("\n        <div style=\"clear:both\"></div>\n        <div id=\"premiumFeatures\" class=\"featuresList\">\n        <ul>\n        ");

        	// Declared in its own block, so the name size does not clash with the Standard and
        	// Enterprise loops.
        	int size = premiumList.size();
        	for(int i=0;i<size;i++) {        		 		
        	
out.write("\n        \t\t<li>");
out.print(premiumList.get(i));
out.write("</li>\n        \t");

        	}
        	
out.write("\n    	</ul>\n    	</div>\n    </div>\n  ");
}
// This column has no null guard and is written unconditionally, after the Premium column.
out.write("\n    <div class=\"enterprise\" id=\"enterprise\">\n    <div align=\"center\">\n    	");
// Either the premium or the enterprise flag marks this column as current, which mirrors the rule
// that sets editionName to "Enterprise".
if((isPremiumEdition||isEnterpriseEdition) && isTrial) {
out.write("<div class=\"activeLic\"><img src=\"");
out.print(csspath);
out.write("/images/current-edition-tick.png\">");
out.print(I18NUtil.getMsg("jsp.featurematrix.Current_Edition"));
out.write("</div>");
} 
out.write("\n    	");

    	// The switch-to-Enterprise control appears only when neither flag behind the Enterprise
    	// label is set.
    	if(!isPremiumEdition && !isEnterpriseEdition  && isTrial)
    	{
    		
out.write("\n    		<div onmouseover=\"Tip('");
out.print(I18NUtil.getMsg("jsp.editions.switch.ent"));
out.write("',SHADOW,false,WIDTH,150,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA');\" onmouseout=\"UnTip();\" onClick='changeEdition(3);' class='hand changeLic'>");
out.print(I18NUtil.getMsg("jsp.editions.switch"));
out.write("</div>\n    	");

    	}
    	
out.write("\n    </div>\n    	<div class=\"entericon\"></div>\n        <h1 style=\"display:inline-block\">");
out.print(I18NUtil.getMsg("jsp.ent_edition"));
out.write("</h1>");
out.write("\n        <div style=\"clear:both\"></div>\n        <div id=\"enterpriseFeatures\" class=\"featuresList\">\n    	<ul>\n        ");

        	// Same loop pattern as the other two columns, over enterpriseList.
        	int size = enterpriseList.size();
        	for(int i=0;i<size;i++) {        		 		
        	
out.write("\n        \t\t<li>");
out.print(enterpriseList.get(i));
out.write("</li>\n        \t");

        	}
        	
// The client script sizes the columns from the viewport height, subtracting 215 when an element
// with id iphonealertdiv exists and 190 otherwise. The inner scroll box is 70 pixels shorter. For
// example, a clientHeight of 800 without that element gives a column of 610px and an inner box of
// 540px. The initial 600 is always overwritten.
out.write("\n        </ul>\n    	</div>\n    </div>\n</div>\n	<script>\n		var clientViewHeight = 600;\n		if (document.getElementById(\"iphonealertdiv\") != null) { //NO I18N\n			clientViewHeight = document.documentElement.clientHeight - 215;\n		}else{\n			clientViewHeight = document.documentElement.clientHeight - 190;\n		}\n		clientViewHeightInnerBox = clientViewHeight - 70;\n		");
 // The jQuery sizing and niceScroll calls are written only for the columns emitted above, matching
 // the server-side conditions around each column.
 if(standardList != null) {
out.write("\n			jQuery('#standard').css({height: clientViewHeight + \"px\"}); //NO I18N\n			jQuery('#standardFeatures').css({height: clientViewHeightInnerBox + \"px\"}); //NO I18N\n			jQuery('#standardFeatures').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n	    ");
}
if(premiumList != null) {
out.write("\n			jQuery('#premium').css({height: clientViewHeight + \"px\"}); //NO I18N\n			jQuery('#premiumFeatures').css({height: clientViewHeightInnerBox + \"px\"}); //NO I18N\n			jQuery('#premiumFeatures').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n		");
}
// The Enterprise sizing script is unconditional, like its column.
out.write("	\n		jQuery('#enterprise').css({height: clientViewHeight + \"px\"}); //NO I18N\n		jQuery('#enterpriseFeatures').css({height: clientViewHeightInnerBox + \"px\"}); //NO I18N\n		jQuery('#enterpriseFeatures').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n	</script>\n</body>");
    } catch( java.lang.Throwable t ) {
      // A SkipPageException ends the page silently. Any other throwable is routed to the
      // container's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the headers are already committed, the buffered output is flushed because it can no
        // longer be discarded. Otherwise the buffer is cleared so the error output starts from an
        // empty body. IOExceptions during this step are ignored so that the original throwable is
        // the one reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch( java.io.IOException e ) {}
        // With a page context, the throwable goes to the page's exception handling. If the failure
        // came before the page context existed, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and on every failure path, so each request's page context and writer are
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
