/*
 * Renders the administrator form for creating an API user, as a servlet page built on HttpJspBase.
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy.
 * _jspService checks the HTTP method and sets up the page context and writer. It then reads the
 * theme and the login principal, and queries replication state, license limits and admin counts to
 * decide which notices, role options and button types to write. The form posts as multipart to
 * AddAPIUser.do, with the CSRF cookie, default rule and super admin flags in hidden fields, and a
 * static role help table follows it. A failure while writing goes through the page context's
 * exception handling, and the finally block releases the page context on every path.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.tools.prevalent.Wield;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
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

/**
 * Keeps no per-request state in fields: every request's values live in _jspService locals, and the
 * only instance fields are set once in _jspInit. One instance can therefore serve concurrent
 * requests without the requests sharing data through it.
 */
public final class CreateAPIUser_jsp
  extends HttpJspBase
  implements JspSourceDependent, JspSourceImports
{
  /**
   * Runs once before the first request. It caches the application's EL ExpressionFactory and the
   * InstanceManager bound to this servlet's config, both reached through getServletConfig(), so
   * neither exists until the container has initialized the servlet.
   */
  public void _jspInit() {
    elExpressionFactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    instanceManager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired here beyond the per-request page context, and _jspService releases that
   * itself in its finally block, so teardown has no work to do.
   */
  public void _jspDestroy() {}

  /**
   * Shared container factory. _jspService uses it both to obtain each request's PageContext and to
   * release it, so those two calls must stay paired around all page output.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value recorded for it. getDependants returns it
   * through JspSourceDependent, so the container knows this page depends on these three fragments;
   * the initial capacity of 3 matches the three entries put in the static block.
   */
  private static Map<String, Long> dependants = new HashMap<>(3);
  static {
    dependants.put("/components/jsp/CommonIncludes.jspf",Long.valueOf(1478239588000L));  
    dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));  
  }
  public Map<String, Long> getDependants() {
    return dependants;
  }

  /**
   * Import sets reported through JspSourceImports so the container's expression handling can see
   * the packages and classes the page source imported. They are filled once in the static block,
   * and the getters hand back these same set objects.
   */
  private static final Set<String> packageImports;
  private static final Set<String> classImports;
  static {
    packageImports = new HashSet<>();
    packageImports.add("com.adventnet.passtrix.edition");  
    packageImports.add("com.adventnet.client.util");  
    packageImports.add("java.util");  
    packageImports.add("com.adventnet.tools.prevalent");  
    packageImports.add("com.adventnet.persistence");  
    packageImports.add("java.text");  
    packageImports.add("com.adventnet.passtrix.client.util");  
    packageImports.add("javax.servlet.jsp");  
    packageImports.add("javax.servlet");  
    packageImports.add("com.adventnet.passtrix");  
    packageImports.add("com.adventnet.passtrix.utils");  
    packageImports.add("com.adventnet.ds.query");  
    packageImports.add("com.adventnet.i18n");  
    packageImports.add("com.adventnet.client.action.web");  
    packageImports.add("com.adventnet.clientcomponents");  
    packageImports.add("com.adventnet.clientframework");  
    packageImports.add("com.adventnet.passtrix.remote.utils");  
    packageImports.add("com.adventnet.passtrix.ed");  
    packageImports.add("javax.servlet.http");  
    classImports = new HashSet<>();
    classImports.add("com.adventnet.client.util.web.WebClientUtil");  
    classImports.add("com.adventnet.client.view.web.WebViewAPI");  
    classImports.add("com.adventnet.client.themes.web.ThemesAPI");  
    classImports.add("com.adventnet.client.view.web.ViewContext");  
    classImports.add("com.adventnet.client.util.web.WebConstants");  
    classImports.add("com.adventnet.iam.xss.IAMEncoder");  
    classImports.add("com.adventnet.iam.security.SecurityUtil");  
  }

  public Set<String> getPackageImports() {
    return packageImports;
  }

  public Set<String> getClassImports() {
    return classImports;
  }

  /**
   * Both are assigned in _jspInit and stay null until the container initializes the servlet.
   */
  private ExpressionFactory elExpressionFactory;
  private InstanceManager instanceManager;

  /**
   * Handles one request by streaming the whole page through the buffered JspWriter, choosing
   * fragments from license, replication and edition state. Apart from PERSONALIZE, no request
   * parameter is read; the form fields are only written out, and their submission goes to
   * AddAPIUser.do.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    String _jspx_method = request.getMethod();
    // Serves only GET, POST and HEAD; any other method gets 405. An error dispatch is let through
    // whatever its method, so the page can still render as an error target. Example: a direct PUT
    // gets 405, but a PUT forwarded with DispatcherType.ERROR passes.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments give no error page URL, require a session (so session below is never null),
      // set an 8192-character output buffer and turn autoflush on. With autoflush, output longer
      // than the buffer is flushed and commits the response, which matters to the catch block.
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

      // VIEW_CTX and THEME_DIR are request attributes that the enclosing view framework must set
      // before this page runs. viewContext is dereferenced without a check, so a missing VIEW_CTX
      // throws and the page ends in the catch block.
      ViewContext viewContext=(ViewContext)request.getAttribute("VIEW_CTX");
      viewContext.getUniqueId();
      String themeDir =(String)request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();

      // PERSONALIZE is stored in the session only when it is exactly TRUE or FALSE, compared
      // case-sensitively. Any other value, or no parameter, leaves the session attribute as it
      // was. Example: PERSONALIZE=true changes nothing.
      if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE").equals("TRUE")))
      {
          session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE").equals("FALSE")))
      {
          session.setAttribute("PERSONALIZE","FALSE");
      }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      
    // Requires an authenticated request, because the principal's name is read without a null
    // check. The name feeds the isSuperAdmin lookup below.
    String userName = request.getUserPrincipal().getName();

    // css.path is read from the JVM system properties, falling back to this request's THEME_DIR.
    // The first request that finds it unset stores its own value there, and from then on every
    // request in the JVM prefixes image URLs with that stored value, whatever its own THEME_DIR. A
    // null THEME_DIR becomes the text "null" through the string concatenation.
    String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path") == null){
        System.setProperty("css.path",csspath);
    }

    // Defaults for a server that is not a slave. When isSlave() or the isMSSQLSlave flag holds,
    // the variables switch to disabled variants, and slaveText becomes mouse handlers that show a
    // red-bordered tooltip with the localized not-permitted message. slaveText is written onto the
    // Save button only when isSlave() is true.
    String submit = "submit";
    String slaveText = "";
    String saveButton = "save_btn";
    String nextButton = "next_spl";
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
        submit = "button";
        slaveText = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        saveButton = "save_btn_disabled";
        nextButton = "nextd_spl";
    }
    // Each replication check is exposed to browser scripts as a global variable in its own script
    // block. Its value is the string 'true' or 'false', so scripts must compare strings, not
    // booleans.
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


      out.write('\n');
      out.write('\n');
      out.write('\n');

        // defaultRule is written into the hidden Rule field. isSA and isLoginUserSA are printed
        // into the hidden superadminscope and isloginusersa inputs as the text true or false, for
        // the page scripts and the posted form.
        String defaultRule = PersistenceHandler.getDefaultRule();
        boolean isSA = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
        boolean isLoginUserSA = ResourceUtils.isSuperAdmin(userName);

     // The admin allowance comes from the "admin" entry of the Users module properties, trimmed
     // and parsed as an int; a non-numeric value throws and the page falls to the catch block.
     // With no module properties the limit stays 0.
     Wield wieldInstance = Wield.getInstance();
		Properties PR = wieldInstance.getModuleProperties("Users");
		int adminLimit=0;
		boolean isMspAdmin = true;
		if(PR!=null) {
			String licenseAdminLimit=PR.getProperty("admin");
			adminLimit = new Integer(licenseAdminLimit.trim()).intValue();
        }
  		// isMspAdmin stays true unless MSP mode is on, in which case it comes from the user bound
  		// to the current thread. Its only use is deciding whether the Buy more text appears for
  		// license type R.
  		if(MSPUtil.isMSPEnabled) {
			isMspAdmin = MSPUtil.isMSPUserInThreadLocal();
		}
 		// Example: a limit of 5 with 3 admins gives remainingAdmins 2, and a limit of 5 with 7
 		// admins gives -2. The same count also decides, further down, whether the admin roles can
 		// be chosen in the role list.
 		int adminUsersCount= MSPUtil.getAllAdminIds().size();
        int remainingAdmins = adminLimit-adminUsersCount;

	// lType selects the notice. T or F shows the allowance or limit-reached text plus the buy and
	// extend-evaluation text. R shows the allowance or limit text, and Buy more only for MSP
	// admins. For null or any other value, the message band holds only the icon.
	String lType =  wieldInstance.getUserType();
        wieldInstance.getEvaluationDays();


      out.write("\n\n<div align=\"center\" style=\"margin-top:7px;\">\n<span class=\"messageband\"><img src=\"");
      out.print(csspath);
      out.write("/images/information.gif\">&nbsp;&nbsp;");
 
    if(lType!=null && (lType.equals("T") || lType.equals("F"))) {
        // A remainingAdmins of exactly 0 still takes the allowance message, with 0 as its
        // argument; only a negative value switches to the limit-reached message.
        if(remainingAdmins>=0) {
    	    out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Your_license_allows_you_to",new Object[]{new Integer(remainingAdmins) }));
        }
        else {
    	    out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Maximun_admin_count_reached"));
        }
	out.write(' ');
out.write('\n');
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more"));
	out.write(' ');
out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.or"));
	out.write(" <a href=\"http://vendor.example/products/passwordmanagerpro/tech-extension.html\" target=\"blank\">\n<span style=\"color:#1D5C92;\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.extend_the_evaluation"));
	out.write("</span></a>\n");

    } else if(lType!=null && lType.equals("R")){
    	if(remainingAdmins>=0) {
    		out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Your_license_allows_you_to",new Object[] {new Integer(remainingAdmins) }));
    	}
    	else {
        	out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Maximun_admin_count_reached"));
        }
    	out.write(' ');
 if(isMspAdmin) { 
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more"));
 }
    }

      // Frame markup: table cells with help_* classes and spacer images draw the box around the
      // form, and every image path is prefixed with csspath.
      out.write("</span>\n</div>\n\n\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:15px;\">\n<tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td class=\"help_tmid\"><span class=\"help_text\">");
      out.print(  I18N.getMsg("jsp.admin.users.CreateAPIUser.Add_API_User"));
      // The context help icon opens a help page in an 800 by 450 popup through centrePopup,
      // without leaving this view.
      out.write(" &nbsp;<a href=\"javascript:void(null)\" onClick=\"centrePopup('/help/application-to-application-password-management.html?pmp_help_no_header#__API_user','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></span></td>\n            <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n              </tr>\n               <tr>\n                   <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      // Multipart encoding is needed because the form carries the public key and certificate file
      // inputs. Submission first calls APIUserSubmit, and the validatefunc, validatemethod and
      // errormsg attributes name the client-side checks and their messages.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n                       <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n\n\t<table width=\"100%\" border=\"0\" cellspacing=\"5\" cellpadding=\"0\">\n    <tr>\n    <td width=\"75%\">\n<form enctype=\"multipart/form-data\" name=\"AddAPIUser\" action=\"AddAPIUser.do\"  method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return APIUserSubmit(this);\">\n                    ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Echoes the CSRF cookie value into the hidden pmpcp field, so the multipart POST carries
      // the token in its body.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n\t\t    <input type=\"hidden\" name=\"superadminscope\" value=\"");
      out.print( isSA );
      out.write("\" id=\"superadminscope\"/>\n\t\t    <input type=\"hidden\" name=\"isloginusersa\" value=\"");
      out.print(isLoginUserSA );
      out.write("\" id=\"isloginusersa\"/>    \n\t\t    <table width=\"100%\" border=\"0\" cellspacing=\"2\" cellpadding=\"3\">\n    <tr>\n    <td height=\"10\" colspan=\"3\" align=\"left\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n    </tr>\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" width=\"37%\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</td>\n    <td align=\"center\"  valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"Usr1\" class=\"txtbox_m\" validatemethod=\"validUserName\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Please_enter_a_valid_username"));
      // Leaving the user name field calls rbuttonChecked with 'login' and the form.
      out.write("\" name=\"user\" size=\"25\" onblur=\"rbuttonChecked('login',this.form)\" ><input type=\"hidden\" name=\"Rule\" value=\"");
      out.print( defaultRule );
      out.write("\">\n\t\t&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"userName_img_id\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Identifies_the_API_user_and"));
      out.write("',WIDTH,350);\"  onmouseout=\"UnTip();\">\n\t\t<script>document.getElementById('Usr1').focus();</script>\n\t</td>\n</tr>\n  <tr id=\"Remote_DNS_id\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("Host Name"));
      // Host name must pass isNotEmpty, and the full name must pass isNotEmptyAndLesser50. The
      // email, department and location inputs declare no check.
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" name=\"remote_dns\" class=\"txtbox_m\" id=\"remote_dns_text_id\" height=\"20\" size=\"25\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Please_enter_a_remote_DNS"));
      out.write("\" >\n\t\t&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.The_User_Name_and_Host"));
      out.write("');\"  onmouseout=\"UnTip();\">\n\t</td>\n\t</tr>\n\t<tr id=\"FULL_NAME_ID\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Full_Name"));
      out.write("</td>\n    <td align=\"center\"  valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"FullName\" class=\"txtbox_m\" name=\"full_name\" size=\"25\" validatemethod=\"isNotEmptyAndLesser50\" errormsg=\"");
      out.print(I18N.getMsg("jsp.EditAPIUser.Please_enter_or_generate_a"));
      out.write("\">&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Identification_used_in_Reports_and"));
      out.write("');\"  onmouseout=\"UnTip();\">\n\t</td>\n</tr>\n\n\t<tr id=\"EMAIL_ID\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.about.Email"));
      out.write("</td>\n    <td align=\"center\"  valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" id=\"mail\" class=\"txtbox\" name=\"mail\" size=\"25\"></td>\n\t</tr>\n\n\n\t<tr>\n\t<td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Level"));
      out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\">\n\t<select name=\"ROLE\" class=\"txtbox\" onChange=\"handleSuperAdmin('AddAPIUser');\">\n\t");
 // When the admin count already reaches the licensed limit, Administrator and Password
 // Administrator are written as optgroup labels instead of options, so they appear but cannot be
 // chosen, and the entries after them nest inside until the matching closing tags. Example: a
 // limit of 5 with 5 admins, or no license properties at all (limit 0), leaves Password User as
 // the only selectable role.
 if(adminUsersCount >= adminLimit){ 
	out.write("\n\t\t<optgroup label=\"      ");
	out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
	out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\">\n\t\t<optgroup label=\"      ");
	out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
	out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\">\n\t");
} else { 
	out.write("\n\t\t<option class=\"textrow\" value=\"Administrator\"> ");
	out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
	out.write("</option>\n\t\t<option value=\"Password Administrator\" class=\"textrow\"> ");
	out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
	out.write("</option>\n\t");
} 
	// Password Auditor is always written as an empty group label, and Password User is the
	// preselected option whichever branch ran above.
	out.write("\n\t<optgroup label=\"");
	out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
	out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t<option value=\"Password User\" selected class=\"textrow\">");
	out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
	out.write("</option>\n\t");
 // Closes the two admin groups opened above. It must test the same condition as the opening
 // branch, or the select markup becomes unbalanced.
 if(adminUsersCount >= adminLimit){ 
	out.write("\n\t</optgroup>\n\t</optgroup>\n\t");
 }  
	out.write("\n\t</select>\n\t</td>\n\t</tr>\n <tr>\n    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Scope"));
	// Scope defaults to owned and shared passwords, and the all-passwords radio starts disabled.
	// The ROLE select's onChange calls handleSuperAdmin with the form name.
	out.write("</td>\n\t<td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-top:5px;padding-bottom:5px;\">:&nbsp;</td>\n\n\t<td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;line-height:22px;\"><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id1\" checked value=\"false\"> <label for=\"superAdmin_id1\">");
	out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Passwords_owned_and_shared"));
	out.write("</label><BR><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id\" disabled value=\"true\"><label id=\"superAdmin_id_label\" for=\"superAdmin_id\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.All_passwords_in_the_system"));
	out.write("</label></td>\n\t</tr>\n  <tr id=\"PUBLIC_KEY_ID\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Public_key_for_SSH_CLI"));
	// The OpenSSH public key and the X.509 certificate are uploaded as files in the multipart
	// body, under the names PUBLIC_KEY and XMLRPC_CERT.
	out.write(" </td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"file\" name=\"PUBLIC_KEY\" id=\"PUBLIC_KEY_TEXT_ID\" class=\"txtbox\" size=\"26\" >\n\t\t&nbsp;&nbsp;<img src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.CreateAPIUser.OpenSSH_format_public_key_of"));
	out.write("');\"  onmouseout=\"UnTip();\">\n\t</td>\n\t</tr>\n  <tr id=\"XMLRPC_CERT_ID\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.SSL_Certificate_for_XMLRPC_API"));
	out.write(" </td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"file\" name=\"XMLRPC_CERT\" id=\"XMLRPC_CERT_TEXT_ID\" class=\"txtbox\" size=\"26\" >\n\t\t&nbsp;&nbsp;<img src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.CreateAPIUser.X509_format_SSL_Certificate_of"));
	out.write("');\"  onmouseout=\"UnTip();\">\n\t</td>\n\t</tr>\n\t");
// edition feature that gates the REST API key fields below
if(FeatureEditionMapper.featureEnabled((byte) 24)){ 

	// REST API access defaults to disabled. Both radios call showAPIKeyDetails, and the key and
	// validity rows start with the hide class.
	out.write("\n<tr>\n                                    <td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.createapiuser.rest_api"));
	out.write("</td>\n                                    <td align=\"center\" valign=\"top\" class=\"textrow\"  style=\"padding-top:5px;padding-bottom:5px;\">:&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n                                        <input type=\"radio\" name=\"restapi\"  id=\"restapi_enable\" value=\"enable\" onClick=\"showAPIKeyDetails();\">\n                                        <label for=\"restapi_enable\">");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write(" </label>&nbsp;&nbsp;\n                                        <input type=\"radio\"  checked name=\"restapi\"  id=\"restapi_disable\" value=\"disable\" onClick=\"showAPIKeyDetails();\">\n                                        <label for=\"restapi_disable\">");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
	out.write("</label>");
out.write("\n                                    </td>\n                                </tr>\n                                <tr class=\"hide\" id=\"APIKEYDETAIL1\">\n                                    <td align=\"left\" valign=\"top\" class=\"textrow\" height=\"25\" style=\"padding-top:7px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key"));
	// userApiKey starts empty, and the generate link next to the apikeyvalue box calls
	// generateAPIKey. The genapikeyhelp div is a red-text slot below the key box.
	out.write("</td>\n                                    <td align=\"center\" valign=\"top\" class=\"textrow\" style=\"padding-top:7px;\">:&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" class=\"textrow\" height=\"25\" style=\"padding-top:3px;\" nowrap> <input type=\"hidden\" name=\"userApiKey\" value=\"\" id=\"userApiKey\"/><div style=\"background: none repeat scroll 0 0 #FFFFCC;border: 1px solid #CCCCCC;color: #000000;float:left;padding:5px;width:300px;_width:315px;\" id=\"apikeyvalue\">");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_div_message"));
	out.write("</div> <div style=\"float:left;padding:5px 0px 0px 7px;\"><a href=\"javascript:generateAPIKey();\"><span style=\"color:#1D5C92;\" id=\"apikeybutton\">");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_generate"));
	out.write("</span></a> <img src=\"");
	out.print(csspath);
	out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_copy_message"));
	out.write("',WIDTH,235);\"  onmouseout=\"UnTip();\"></div><div id=\"genapikeyhelp\" style=\"padding-top:5px;clear:both;color:#FF0000\">&nbsp;</div></td>\n                                </tr>\n                                <tr class=\"hide\" id=\"APIKEYDETAIL2\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_validity"));
	// Expiry defaults to NeverExpires. Choosing ExpiresOn pairs with the keyExpDate field that
	// follows.
	out.write("</td>\n                                    <td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n                                        <input type=\"radio\" checked name=\"apiKeyExpiry\"  id=\"apiKeyExpiry_never\" value=\"NeverExpires\" onClick=\"showAPIKeyDetails();\">\n                                        <label for=\"apiKeyExpiry_never\">");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_never_expires"));
	out.write("</label>&nbsp;&nbsp;\n                                        <input type=\"radio\"  name=\"apiKeyExpiry\"  id=\"apiKeyExpiry_Custom\" value=\"ExpiresOn\" onClick=\"showAPIKeyDetails();\"> <label for=\"apiKeyExpiry_Custom\">");
	out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_expires_on"));
	out.write("</label>");
	// keyExpDate is read-only, so the calendar picker bound to the startTrigger1 icon fills it.
	// The picker writes a four-digit year, month and day joined by hyphens: 4 + 2 + 2 digits plus
	// 2 hyphens, which matches the 10-character maxlength.
	out.write(" &nbsp;<input type=\"text\" name=\"keyExpDate\" value=\"\" readonly=\"\" class=\"txtbox\" id=\"keyExpDate\" size=\"10\" maxlength=\"10\" errormsg=\"Please select the date\"> <a href=\"javascript:;\"><img width=\"16\" border=\"0\" align=\"middle\" height=\"18\" style=\"margin-bottom:3px;\" src=\"/themes/passtrix/images/date_icon.gif\" id=\"startTrigger1\"></a>\n                                        <script type=\"text/javascript\">\n                                        Calendar.setup({ inputField     :    \"keyExpDate\",     // id of the input field //NO I18N\n                                                ifFormat       :    \"%Y-%m-%d\",      // format of the input field   //NO I18N\n                                                showsTime      :    false,  //NO I18N\n                                                button         :    \"startTrigger1\",  // trigger for the calendar (button ID)  //NO I18N\n                                                timeFormat     :    \"12\",  //NO I18N\n                                                align          :    \"BR\",           // alignment (defaults to \"Bl\")  //NO I18N\n");
	out.write("                                                singleClick    :    true  //NO I18N\n                                                });\n</script>\n                                    </td>\n                                </tr>\n");

    }

	
	// Department and location are free-text inputs with no declared validation.
	out.write("\n   <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Department"));
	out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"dept\" size=\"25\"></td>\n\t</tr>\n   <tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Location"));
	out.write("</td>\n\t<td align=\"center\" valign=\"middle\" class=\"textrow\">:&nbsp;</td>\n\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"location\" size=\"25\"></td>\n\t</tr>\n\t<tr><td  colspan=\"3\" height=\"20\"></td></tr>\n  <tr>\n  <td colspan=\"2\"></td>\n    <td align=\"left\" valign=\"middle\">\n<button  ");
 // Only isSlave() decides the Save button type. On a slave it becomes a plain button carrying the
 // slaveText tooltip, so clicking it never submits the form; otherwise it is a submit button that
 // goes through APIUserSubmit.
 if(!ClientUtil.isSlave()){ 
	out.write("type=\"submit\"");
} else{
    out.write("type=\"button\" ");
    out.print(slaveText);
} 
	out.write(" class=\"uni_button\"><span><em>");
	out.print(I18N.getMsg("Save"));
	// Cancel posts nothing; it calls showViewInCA to switch the content area to the UserTabView
	// view.
	out.write("</em></span></button>&nbsp;&nbsp;\n<button type=\"button\" onClick=\"showViewInCA('UserTabView');\" class=\"sec_button\"><span><em>");
	out.print(I18N.getMsg("Cancel"));
	out.write("</em></span></button>\n</td>\n    </tr>\n</table>\n</form>\n</td>\n<td width=\"10\">\n</td>\n</tr>\n</table>\n</td>\n<td class=\"help_right_mid\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n</tr>\n<tr>\n<td class=\"help_bleft\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n<td class=\"help_bmid\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n<td class=\"help_bright\"><img src=\"");
	out.print(csspath);
	// A second framed box holds the static help text and the role matrix. It depends on no request
	// state other than csspath.
	out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n</tr>\n</table><br><br>\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
	out.print(csspath);
	out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
	out.print(  I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
	out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n      <tr>\n        <td valign=\"middle\" height=\"10\"></td>\n      </tr>\n      <tr>\n        <td height=\"50\" valign=\"middle\" class=\"help_ccontent\"><p>");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Users_who_need_to_access"));
	out.write("</p>\n          <p>");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.The_user_role_defines_the"));
	out.write("</p></td>\n      </tr>\n      <tr>\n        <td><span class=\"help_step\">");
	out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
	out.write("</span></td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Administrators_setup_configure_and_manage"));
	out.write("</td>\n      </tr>\n      <tr>\n        <td>&nbsp;</td>\n      </tr>\n      <tr>\n        <td><span class=\"help_step\">");
	out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
	out.write("</span></td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Password_Administrators_can_perform_all"));
	out.write("</td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">&nbsp;</td>\n      </tr>\n      <tr>\n        <td><span class=\"help_step\">");
	out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
	out.write("</span></td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">");
	out.print( I18N.getMsg("jsp.admin.users.CreateAPIUser.Password_Users_can_only_see") );
	out.write("</td>\n      </tr>\n    <tr>\n        <td class=\"help_ccontent\">&nbsp;</td>\n      </tr>\n      <tr>\n        <td><span class=\"help_step\">");
	out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
	out.write("</span></td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Password_Auditors_have_the_same"));
	// The matrix columns are Manage Users, Manage Resources, Manage Passwords, View Passwords and
	// View Audit. applicable.gif marks a granted right and not_applicable.gif a withheld one.
	out.write("</td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">&nbsp;</td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\"><table width=\"100%\"  border=\"0\" cellspacing=\"1\" cellpadding=\"0\">\n          <tr>\n            <td class=\"help_header\">");
	out.print(I18N.getMsg("java.ReportUtil.Role"));
	out.write("</td>\n            <td class=\"help_header\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Manage_Users"));
	out.write(" </td>\n            <td class=\"help_header\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Manage_Resources"));
	out.write(" </td>\n            <td class=\"help_header\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Manage_Passwords"));
	out.write(" </td>\n            <td class=\"help_header\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.View_Passwords"));
	out.write(" </td>\n            <td class=\"help_header\">");
	out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.View_Audit"));
	// Administrator row: all five rights are granted.
	out.write(" </td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td class=\"help_role\">");
	out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
	out.write("</td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	// Password Administrator row: resources, passwords and viewing are granted; user management
	// and audit are withheld.
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td class=\"help_role\">");
	out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
	out.write("</td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	// Password User row: viewing passwords is the only right granted.
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td class=\"help_role\">");
	out.print( I18N.getMsg("java.CustomImportUsersAction.Password_User"));
	out.write("</td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	// Password Auditor row: viewing passwords and viewing audit are granted; the three manage
	// rights are withheld.
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td class=\"help_role\">");
	out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
	out.write("</td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n            <td><div align=\"center\"><img src=\"");
	out.print(csspath);
	out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n        </table></td>\n      </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
	out.print(csspath);
	// The closing script creates a ShowDiv that shows and hides Policy_div on click. It is
	// positioned relative to the element with id Policy_ico, at offsets of 50 left and -55 top.
	out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n\n<script>\nvar ttip5 = new ShowDiv('Policy_ico','Policy_ico', 'Policy_div',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 50, offsetTop: -55,effect:\"none\",relativeTo:\"Policy_ico\",duration:0.1});//NO I18N\n</script>\n");
    } catch( java.lang.Throwable t ) {
      // SkipPageException is swallowed, so a deliberate early stop ends the page quietly. For any
      // other throwable, output that has already been committed is flushed so the client keeps
      // what it got; otherwise the buffer is cleared so error output starts clean, and an
      // IOException during either step is ignored. handlePageException then takes over, or a
      // ServletException wraps the cause if no page context was ever created.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch( IOException e ) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path and returns the page context to the factory. The argument is still null
      // if getPageContext itself failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
