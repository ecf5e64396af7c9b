/*
 * Renders the HTML dialog form for editing an API user: host name, full name, email, access level,
 * access scope, SSH key and certificate uploads, REST API key state, department and location.
 * Request parameters supply the edited user's current values, which are echoed back into the
 * fields through IAMEncoder. Server-side lookups of the logged-in user, admin counts and REST API
 * details decide which role options, radio states and note rows appear. _jspService writes
 * everything through a buffered JspWriter taken from a page context, which its finally block
 * releases. The form posts as multipart to EditAPIUser.do and calls client functions such as
 * EditAPIUserSubmit and generateAPIKey.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.tools.prevalent.Wield;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class EditAPIUser_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * One shared factory supplies the per-request page context in _jspService and takes it back in
   * the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded long stamp. getDependants hands this map to the
   * JSP runtime, which uses such entries to tell when an included file has changed. The map is
   * filled once in the static block below and is never modified afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Both import sets are built once in the static blocks and returned as-is by getPackageImports
   * and getClassImports, so the runtime sees the same page imports on every request.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Both are set once per servlet instance in _jspInit from the servlet context, and nothing else
   * in the class reassigns them.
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
   * Runs before the first request is serviced and reads getServletConfig, so it depends on the
   * container having initialised the servlet config first.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, and any other method gets a 405. The exception is a
    // request that arrives through an error dispatch, so an error forward made with, say, PUT
    // still renders.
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
    // out and _jspx_out start null so the catch block can tell whether a writer was ever obtained
    // before the failure.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments ask for a session, an 8192-character buffer and auto-flush. With auto-flush
      // on, output past the buffer size is sent early, which is why the catch block checks
      // isCommitted before it clears anything.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the original writer so the error path can flush or clear it, whatever out
      // refers to by then.
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The VIEW_CTX request attribute must be present, because getUniqueId and getReferenceId are
      // called on it with no check.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      java.lang.String UNIQUE_ID = viewContext.getUniqueId();
      java.lang.String THEME_DIR = (java.lang.String) request.getAttribute("THEME_DIR");
      java.lang.String CONTEXT_PATH = viewContext.getReferenceId();
      // Only the exact strings TRUE and FALSE change the session PERSONALIZE attribute. Any other
      // value, or no parameter, leaves whatever the session already holds.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
      session.setAttribute("PERSONALIZE","TRUE");
      }

      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
      session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // getName is called on the principal directly, so the page needs an authenticated request.
      java.security.Principal p = (java.security.Principal)request.getUserPrincipal();
      java.lang.String username = p.getName();
      // css.path is a JVM-wide system property. The first request that finds it unset stores its
      // own theme directory, and every later request, from any session, reads that stored value
      // instead of its own THEME_DIR. If THEME_DIR is absent, the string concatenation supplies
      // the text null as the default.
      java.lang.String csspath = System.getProperty("css.path", THEME_DIR+"");
      if(System.getProperty("css.path")== null)
      {
      System.setProperty("css.path",csspath);
      }
      java.lang.String submitType = "submit";
      java.lang.String slaveTitle = "";
      java.lang.String submitClass = "save_btn";
      java.lang.String nextClass = "next_spl";
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
      submitType = "button";
      slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      submitClass = "save_btn_disabled";
      nextClass = "nextd_spl";
      }
      // Each of the four flags is emitted as a quoted JavaScript string, 'true' or 'false', not as
      // a boolean, so client code that tests one must compare it against the string.
      if(ClientUtil.isSlave() ){ // To check whether is slave , set the js variable value 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isSlaveServer() ){ // To check whether is slave server, set the js variable value 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave() ){ // To check whether is mssql slave , set the js variable value 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave() ){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n");
      // USERID identifies the user being edited. A missing or non-numeric value makes the Long
      // constructor throw NumberFormatException, which the catch block passes to
      // handlePageException before any form markup is written.
      long userID = new Long(request.getParameter("USERID"));
      // These flags are all keyed by the edited userID. They decide which role options are
      // withheld and which note row is targeted. isLoginUserSA below is keyed by the logged-in
      // userId instead.
      boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userID);
      boolean isSoloSuperAdmin = AutoLogonHelperUtil.isSoloSuperAdmin(userID);
      // These parameters carry the edited user's current values, and each is passed through
      // IAMEncoder before output. role also picks the branch and the selected option in the access
      // level list.
      java.lang.String remoteDns = request.getParameter("DNSNAME");
      java.lang.String role = request.getParameter("ROLE");
      java.lang.String dept = request.getParameter("DEPT");
      java.lang.String location = request.getParameter("LOCATION");
      java.lang.String user = request.getParameter("USER");
      java.lang.String fname = request.getParameter("FNAME");
      java.lang.String email = request.getParameter("EMAIL");
      java.lang.String rsausername = request.getParameter("RSAUSERNAME");
      // userId is the logged-in user, which is not the same as userID above. Comparing the two
      // later hides the access level and scope rows when the edited user is the logged-in user.
      long userId = PersistenceHandler.getUserId(request);
      boolean isLoginUserSA = ResourceUtils.isSuperAdmin(userId);
      boolean isOwner = PersistenceHandler.isOwner(userID);
      int portnum = request.getServerPort();
      Wield w = Wield.getInstance();
      // w1 is parsed from the admin entry of the Users module properties and stays 0 when there
      // are no properties. w2 is the number of ids returned by MSPUtil.getAllAdminIds. With no
      // properties, w1 is 0, so w2>=w1 always holds in the role branches.
      Properties prop = w.getModuleProperties("Users");
      int w1=0;
      if(prop != null)
      {
      w1 = (new Integer(prop.getProperty("admin"))).intValue();
      }
      int w2 = MSPUtil.getAllAdminIds().size();
      boolean isRequiredForApproval=AccessControlUtils.isRequiredForApproval(userID);
      boolean isSuperAdminEnabled=AutoLogonHelperUtil.isSuperAdminSettingEnabled();
      
      // The REST API details drive the enable/disable radios and the expiry field. A null or empty
      // map keeps the defaults: API disabled, expiryTime "-1" and never-expire.
      PMPAPIUtil pmpAPIUtil= PMPAPIUtil.getInstance();
      HashMap restApiDetail=pmpAPIUtil.getRestAPIDetailsForUser(userID);
      boolean isRestApiEnabled=false;
      String expiryTime="-1";
      Boolean isNeverExpire = true;
      if(restApiDetail!=null && restApiDetail.size()!=0){
      isRestApiEnabled=(Boolean)restApiDetail.get("ISRESTAPIENABLED");
      Long expTime=(Long)restApiDetail.get("VALIDITY");
        // VALIDITY is unboxed and compared with -1. Any other value is formatted as epoch
        // milliseconds to yyyy-MM-dd in the server's default time zone, the same layout the
        // calendar widget uses (%Y-%m-%d) for keyExpDate. Example: VALIDITY -1 leaves expiryTime
        // "-1" and isNeverExpire true, so keyExpDate gets no value and the Custom radio is not
        // marked.
        if(expTime != -1){
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
         expiryTime = dateFormat.format(expTime);
         isNeverExpire = false;
         
      }
      }
        
      // checking is the form's onsuccessfunc. It closes the dialog and refreshes
      // ACViewUserList_TABLE only when that table exists on the page. generateFullNameInEdit
      // rejects an empty host name with a localized message. Otherwise it sets FullName to the
      // user value, an @, the host name and a localized suffix: for user u and host h, u@h
      // followed by the suffix.
      out.write("\n<script>\n\tfunction checking(resp,reqOtions)\n\t{\n\t\tcloseDialog();\n\t\tif(document.getElementById(\"ACViewUserList_TABLE\")!=undefined)\n\t\t{\n\t\t\tupdateData(document.getElementById(\"ACViewUserList_TABLE\"));\n\t\t}\n\t}\n\tfunction generateFullNameInEdit(){\n\t\tif(!validateElement(\"isNotEmpty\",document.getElementById('remote_dns_text_id'))){\n\t\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Please_enter_a_remote_DNS"));
      out.write("',document.getElementById('remote_dns_text_id'));\t\t\n\t\t\treturn false;\n\t\t}\t  \n\t\tvar fullName = document.getElementById('Usr1').value + \"@\" + document.getElementById('remote_dns_text_id').value + '");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.__API_User"));
      // Multipart encoding is needed because the form carries the public key and certificate file
      // inputs further down. EditAPIUserSubmit must return true for the post to EditAPIUser.do to
      // go ahead.
      out.write("' ;\n\t\tdocument.getElementById('FullName').value=fullName;\n\t}\n</script>\n\n<form onsuccessfunc=\"checking\" useiframe=\"true\" name=\"EditAPIUser\" enctype=\"multipart/form-data\" id=\"EditAPIUser\" action=\"EditAPIUser.do\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return  EditAPIUserSubmit(this)\">\n        ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // pmpcp carries the value SecurityUtil.getCSRFCookie returns for this request, so the posted
      // form sends it back with the other fields.
      out.print(SecurityUtil.getCSRFCookie(request));
      // These hidden flags expose to client script whether the super administrator setting is on
      // and whether the logged-in user is a super administrator.
      out.write("'/>\n\n\t<input type=\"hidden\" name=\"superadminscope\" value=\"");
      out.print(isSuperAdminEnabled);
      out.write("\" id=\"superadminscope\"/>\n\t<input type=\"hidden\" name=\"isloginusersa\" value=\"");
      out.print(isLoginUserSA);
      out.write("\" id=\"isloginusersa\"/>\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"2\" >\n<tr><td colspan=\"2\" height=\"10\"><input type=\"hidden\" name=\"OLDROLE\" value=\"");
      // OLDROLE records the role that was passed in, so the submitted form carries both the old
      // role and the newly selected ROLE.
      out.print(IAMEncoder.encodeHTMLAttribute(role));
      out.write("\"><input type=\"hidden\" name=\"USER_ID\" value=\"");
      out.print(userID);
      out.write("\"><input type=\"hidden\" name=\"USER\" id=\"Usr1\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(user));
      out.write("\"></td></tr>\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("Host Name"));
      // The host name cannot be edited. It travels in a hidden input with attribute encoding and
      // is shown as body text with HTML encoding, each encoder matching its output context.
      out.write(" </th>\n      <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" class=\"textrow\">\n\t\t<input type=\"hidden\" name=\"remote_dns\" class=\"txtbox_m\"  id=\"remote_dns_text_id\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(remoteDns));
      out.write("\"> \n\t\t");
      out.print(IAMEncoder.encodeHTML(remoteDns));
      out.write("&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.User_will_be_allowed_to"));
      out.write("',WIDTH,300);\"  onmouseout=\"UnTip();\">\n</td>\n  </tr>\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Full_Name"));
      // full_name is marked isNotEmpty, so client validation rejects a blank name with the
      // localized error message.
      out.write("</td>\n    <td align=\"center\"  valign=\"middle\" class=\"textrow\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\"  height=\"25\"><input type=\"text\" id=\"FullName\" class=\"txtbox_m\" name=\"full_name\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(fname));
      out.write("\" validatemethod=\"isNotEmpty\" errormsg=\"");
      out.print(I18N.getMsg("jsp.EditAPIUser.Please_enter_or_generate_a"));
      out.write("\">&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Identification_used_in_Reports_and"));
      out.write("',WIDTH,300);\" onmouseout=\"UnTip();\">\t\t\n\t</td>\n</tr>\n\t<tr>\n    <td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.about.Email"));
      out.write("</td>\n    <td align=\"center\"  valign=\"middle\" class=\"textrow\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\"  height=\"25\"><input type=\"text\" id=\"email_id\" class=\"txtbox\" name=\"email_id\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(email));
      out.write("\"></td>\n\t</tr>\n\n  <tr ");
      // When the edited user is the logged-in user, the row gets class hide and is hidden from
      // view, but the select stays in the form and is still posted. The scope row below uses the
      // same test.
      if(userID == userId){
      out.write("class=\"hide\"");
      }
      out.write(">\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Level"));
      out.write("</th>\n         <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n <td valign=\"middle\">\n\t <select name=\"ROLE\" class=\"txtbox\" onChange=\"handleSuperAdmin('EditAPIUser');\">\n\t\t");
      // The options shown depend on the passed role and on w2 compared with w1. Example: role
      // Administrator with w1 2 and w2 2 takes this branch and lists both admin options with
      // Administrator selected. With w2 1, the final else branch runs instead, and because w2<w1
      // it still lists both admin options.
      if( role.equals("Administrator") && ( w2>=w1 ) ) {
      out.write("\n\t<option class=\"textrow\" value=\"Administrator\" ");
      if(role.equals("Administrator")){
      out.write("selected");
      }
      out.write(' ');
      out.write('>');
      out.write(' ');
      out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
      out.write("</option>\n\t<option value=\"Password Administrator\" class=\"textrow\" ");
      if(role.equals("Password Administrator")){
      out.write("selected");
      }
      out.write('>');
      out.write(' ');
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</option>\n\t\n\t");
 // && binds tighter than ||, so this reads as (setting off and edited user is a solo super
 // administrator) or owner or approval-required. In any of these cases the Password User option is
 // withheld and a note-row script is written instead. The owner note is preferred when both of the
 // last two flags hold.
 if(!isSuperAdminEnabled && isSuperAdmin && isSoloSuperAdmin ||isOwner ||isRequiredForApproval)
				       	  {  
				       	    if (isOwner) {
				       	    out.write("\n\t\t<script>document.getElementById('adminOwn').className=\"show\";</script>\n\t\t");
				       	    } else if (isRequiredForApproval) {
				       	    out.write("\n\t\t<script>document.getElementById('isRequiredForApproval').className=\"show\";</script>\n\t\t");
				       	    }
				       	  }
				          else
				       	   {
				          
				       	    // The empty optgroup shows the Password Auditor label as a heading
				       	    // that cannot be selected. Only Password User is offered as a
				       	    // selectable non-admin role.
				       	    out.write("\n\t<optgroup label=\"");
 out.print(I18N.getMsg("java.ReportUtil.Password_Auditor")); 
				       	    out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t<option value=\"Password User\" ");
 if(role.equals("Password User")){
				       	    out.write("selected");
 } 
				       	    out.write(" class=\"textrow\">");
 out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User")); 
				       	    out.write("</option>\n\t");

				       	   }
				       	  
				       	
				    }
				       	  
				      else if(role.equals("Password Administrator") && ( w2>=w1 ) )
				       	  { 
					
				       	    out.write("\n\t<option class=\"textrow\" value=\"Administrator\" ");
 if(role.equals("Administrator")){
				       	    out.write("selected");
 } 
				       	    out.write(' ');
				       	    out.write('>');
				       	    out.write(' ');
 out.print(I18N.getMsg("java.ChangeRoles.Administrator")); 
				       	    out.write("</option>\n\t<option value=\"Password Administrator\" class=\"textrow\" ");
 if(role.equals("Password Administrator")){
				       	    out.write("selected");
 } 
				       	    out.write('>');
				       	    out.write(' ');
 out.print(I18N.getMsg("java.SettingAction.Password_Administrator")); 
				       	    out.write("</option>\n\t");

					        if(!isSuperAdminEnabled && isSuperAdmin && isSoloSuperAdmin ||isOwner ||isRequiredForApproval)
							  {  
							    if (isOwner) 
								{
								    out.write("\n\t\t\t<script>document.getElementById('adminOwn').className=\"show\";</script>\n\t\t");
								} 
								else if (isRequiredForApproval) 
								{
								    out.write("\n\t\t\t<script>document.getElementById('isRequiredForApproval').className=\"show\";</script>\n\t\t");
								}
							  }
					          else
							   {
							  
							    out.write("\n\t<optgroup label=\"");
 out.print(I18N.getMsg("java.ReportUtil.Password_Auditor")); 
							    out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t<option value=\"Password User\" ");
 if(role.equals("Password User")){
							    out.write("selected");
 } 
							    out.write(" class=\"textrow\">");
 out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User")); 
							    out.write("</option>\n\t");

							   }
				       	  
				
		 } else {
		 if(w2 < w1)
		 {
	    
		 out.write("\n\t<option class=\"textrow\" value=\"Administrator\" ");
 if(role.equals("Administrator")){
		 out.write("selected");
 } 
		 out.write(' ');
		 out.write('>');
		 out.write(' ');
 out.print(I18N.getMsg("java.ChangeRoles.Administrator")); 
		 out.write("</option>\n\t<option value=\"Password Administrator\" class=\"textrow\" ");
 if(role.equals("Password Administrator")){
		 out.write("selected");
 } 
		 out.write('>');
		 out.write(' ');
 out.print(I18N.getMsg("java.SettingAction.Password_Administrator")); 
		 out.write("</option>\n\t");
 }
		 
			 	// Applies the same withholding rule as the earlier branches to the Password User
			 	// option.
			 	if(!isSuperAdminEnabled && isSuperAdmin && isSoloSuperAdmin ||isOwner ||isRequiredForApproval)
				{  
					if (isOwner) 
					{
			  	   		out.write("\n\t\t\t  <script>document.getElementById('adminOwn').className=\"show\";</script>\n\t\t\t  ");
			  	 	} 
			  	 	else if (isRequiredForApproval) 
			  	 	{
			  		   out.write("\n\t\t\t  <script>document.getElementById('isRequiredForApproval').className=\"show\";</script>\n\t\t\t  ");
			  	 	}
			  	}
				else
			{ 
		 
		 out.write("\n\n\t<optgroup label=\"");
 out.print(I18N.getMsg("java.ReportUtil.Password_Auditor")); 
		 out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t<option value=\"Password User\" ");
 if(role.equals("Password User")){
		 out.write("selected");
 } 
		 out.write(" class=\"textrow\">");
 out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User")); 
		 out.write("</option>\n\t");

		}
	
      }
      out.write("\n\t</select>\n\n\t</td>\n  </tr>\n <tr ");
      if(userID == userId){
      out.write("class=\"hide\"");
      }
      out.write(">\n    <td align=\"right\" valign=\"top\" class=\"textrow_r\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Access_Scope"));
      out.write("</td>\n\t<td align=\"center\" valign=\"top\" class=\"textrow\" width=\"5\" style=\"padding-top:5px;padding-bottom:5px;\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t<td align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\"><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id1\" ");
      // The first scope radio is checked for a user who is not a super administrator. For a super
      // administrator it stays unchecked, and it becomes disabled when the setting is off and the
      // logged-in user is not a super administrator.
      if(!isSuperAdmin){
      out.write("checked");
      }else if(  !isSuperAdminEnabled && !isLoginUserSA ){
      out.write("disabled") ;
      }
      out.write(" value=\"false\"> <label for=\"superAdmin_id1\">");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Passwords_owned_and_shared"));
      out.write("</label><BR><input type=\"radio\" name=\"superAdmin\" id=\"superAdmin_id\" ");
      // The all-passwords radio is disabled for the Password User and Password Auditor roles, or
      // when the setting is off and the logged-in user is not a super administrator. Whether it is
      // checked depends only on isSuperAdmin.
      if((role!=null && (role.equals("Password User") || role.equals("Password Auditor"))) || !isSuperAdminEnabled && !isLoginUserSA){
      out.write("disabled");
      }
      out.write("  ");
      if(isSuperAdmin){
      out.write("checked");
      }
      out.write(" value=\"true\"><label id=\"superAdmin_id_label\" for=\"superAdmin_id\">");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.All_passwords_in_the_system"));
      out.write("</label></td>\n\t</tr>\n<tr id=\"PUBLIC_KEY_ID\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.Public_key_for_SSH_CLI"));
      // A server cannot pre-fill file inputs, so both the key and certificate fields always start
      // empty.
      out.write("</td>\n      <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\" nowrap><input type=\"file\" name=\"PUBLIC_KEY\" id=\"PUBLIC_KEY_TEXT_ID\" class=\"txtbox\" size=\"26\" >\n\t\t&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.CreateAPIUser.OpenSSH_format_public_key_of"));
      out.write("');\"  onmouseout=\"UnTip();\">\n\t</td>\n\t</tr>\n  <tr id=\"XMLRPC_CERT_ID\">\n    <td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\" nowrap>&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.SSL_Certificate_for_XMLRPC_API"));
      out.write("</td>\n      <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t<td align=\"left\" valign=\"middle\" class=\"texthead\" height=\"25\"><input type=\"file\" name=\"XMLRPC_CERT\" id=\"XMLRPC_CERT_TEXT_ID\" class=\"txtbox\" size=\"26\" >\n\t\t&nbsp;&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.CreateAPIUser.X509_format_SSL_Certificate_of"));
      out.write("');\"  onmouseout=\"UnTip();\">\n\t</td>\n\t</tr>\n<tr>\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\" nowrap>&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.createapiuser.rest_api"));
      out.write("</td>\n                                    <td align=\"left\" width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"middle\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n                                        <input type=\"hidden\" name=\"prevApiStatus\" value=\"");
      // prevApiStatus posts the REST API state as loaded, so the submission carries both that
      // state and the chosen restapi value.
      out.print(isRestApiEnabled);
      // The enable radio always carries checked. When the API is disabled, the disable radio is
      // marked checked too, and because a browser keeps only the last checked radio in a group,
      // disable wins. The expiry radios below follow the same pattern.
      out.write("\" id=\"prevApiStatus\"/> &nbsp;\n                                        <input type=\"radio\" name=\"restapi\"  id=\"restapi_enable\" value=\"enable\" checked  onClick=\"showAPIKeyDetails();\">\n                                        <label for=\"restapi_enable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write(" </label>&nbsp;&nbsp;\n                                        <input type=\"radio\" ");
      if(!isRestApiEnabled){
      out.write(" checked");
      }
      out.write("  name=\"restapi\"  id=\"restapi_disable\" value=\"disable\" onClick=\"showAPIKeyDetails();\">\n                                        <label for=\"restapi_disable\">");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</label>");
      out.write("\n                                    </td>\n                                </tr>\n                                <tr ");
      // Both API key rows start hidden when the REST API is disabled. showAPIKeyDetails, bound to
      // the radios, is what toggles them on the client afterwards.
      if(!isRestApiEnabled){
      out.write("class=\"hide\" ");
      }else{
      out.write(" class=\"show\"");
      }
      out.write("  id=\"APIKEYDETAIL1\">\n                                    <td align=\"left\" valign=\"top\" class=\"textrow_r\" height=\"25\" style=\"padding-top:7px;\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key"));
      // userApiKey is empty on every render, so no existing key is written into the page. The div
      // text and the link label differ only between the enabled case, which offers regeneration,
      // and the disabled case, which offers generation.
      out.write("</td>\n                                    <td align=\"left\" width=\"5\" valign=\"top\" style=\"padding-top:7px;\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" class=\"textrow\" height=\"25\" style=\"padding-top:3px;\"><input type=\"hidden\" name=\"userApiKey\" value=\"\" id=\"userApiKey\"/><div style=\"background: none repeat scroll 0 0 #FFFFCC;border: 1px solid #CCCCCC;color: #000000;float: left;padding: 5px;width:300px;_width:325px;\" id=\"apikeyvalue\">");
      if(isRestApiEnabled){
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.editapiuser.api_key_div_message"));
      }else{
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_div_message"));
      out.write(' ');
      }
      out.write("</div> <div style=\"float:left;padding:5px 0px 0px 7px;\"><a href=\"javascript:generateAPIKey();\"><span style=\"color:#1D5C92;\" id=\"apikeybutton\">");
      if(isRestApiEnabled){
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_regenerate"));
      out.write(' ');
      }else{
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_generate"));
      out.write(' ');
      }
      out.write("</span></a>&nbsp;<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_copy_message"));
      out.write("',WIDTH,235);\"  onmouseout=\"UnTip();\"></div><div id=\"genapikeyhelp\" style=\"padding-top:5px;clear:both;color:#FF0000\">&nbsp;</div> </td>\n                                </tr>\n                                <tr ");
      if(!isRestApiEnabled){
      out.write("class=\"hide\" ");
      }else{
      out.write(" class=\"show\"");
      }
      out.write("  id=\"APIKEYDETAIL2\">\n                                    <td align=\"left\" valign=\"middle\" class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_validity"));
      out.write("</td>\n                                    <td align=\"left\" width=\"5\" >&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n                                    <td nowrap align=\"left\" valign=\"top\" class=\"textrow\" style=\"padding-top:5px;padding-bottom:5px;\">\n                                        <input type=\"radio\" checked name=\"apiKeyExpiry\"  id=\"apiKeyExpiry_never\" value=\"NeverExpires\" onClick=\"showAPIKeyDetails();\">\n                                        <label for=\"apiKeyExpiry_never\">");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_never_expires"));
      out.write("</label>&nbsp;&nbsp;\n                                        <input type=\"radio\"  name=\"apiKeyExpiry\"  id=\"apiKeyExpiry_Custom\" value=\"ExpiresOn\" ");
      if(!isNeverExpire){
      out.write(" checked ");
      }
      out.write(" onClick=\"showAPIKeyDetails();\"> <label for=\"apiKeyExpiry_Custom\">");
      out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_expires_on"));
      out.write("</label>");
      out.write(" &nbsp;<input type=\"text\" name=\"keyExpDate\" ");
      // keyExpDate is read-only and is filled only when an expiry date exists. Its value is
      // expiryTime, a yyyy-MM-dd string built on the server, and it is printed as-is.
      if(!isNeverExpire){
      out.write("value=\"");
      out.print(expiryTime);
      out.write("\" ");
      }
      out.write(" readonly=\"\" class=\"txtbox\" id=\"keyExpDate\" size=\"10\" maxlength=\"10\" errormsg=\"Please select the date\"> <a href=\"javascript:;\"><img width=\"16\" border=\"0\" align=\"middle\" height=\"18\" style=\"margin-bottom:3px;\" src=\"/themes/passtrix/images/date_icon.gif\" id=\"startTrigger1\"></a>\n                                        <script type=\"text/javascript\">\n                                        Calendar.setup({ inputField     :    \"keyExpDate\",     // id of the input field //NO I18N\n                                                ifFormat       :    \"%Y-%m-%d\",      // format of the input field   //NO I18N\n                                                showsTime      :    false,  //NO I18N\n                                                button         :    \"startTrigger1\",  // trigger for the calendar (button ID)  //NO I18N\n                                                timeFormat     :    \"12\",  //NO I18N\n                                                align          :    \"BR\",           // alignment (defaults to \"Bl\")  //NO I18N\n");
      out.write("                                                singleClick    :    true  //NO I18N\n                                                });\n</script>\n                                    </td>\n                                </tr>\n\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      out.write(" </th>\n      <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n    <input type=\"text\" name=\"DEPT\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(dept));
      out.write("\">\n</td>\n  </tr>\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write(" </th>\n      <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\">\n    <input type=\"text\" name=\"LOCATION\" class=\"txtbox\" height=\"20\" size=\"25\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(location));
      out.write("\">\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"12\"></td></tr>\n  <tr>\n    <th> </th>\n              <td  align=left width=\"5\"></td>\n    <td align=\"left\" height=\"20\">\n<button   ");
      // In demo mode the Save button is a plain button with a disabled style and a tooltip showing
      // ClientUtil.demoMessage, so clicking it does not submit the form. Otherwise it is a submit
      // button, and clicking it runs onsubmit.
      if(ClientUtil.isDemo) {
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\"");
      }else {
      out.write(" type=\"submit\" class=\"uni_button\"");
      }
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // Both note rows start hidden. The scripts written in the access level branches refer to
      // them by the ids adminOwn and isRequiredForApproval.
      out.write("</em></span></button>\n</td>\n  </tr>\n<tr><td colspan=\"2\" height=\"7\"></td></tr>\n<tr id=\"adminOwn\" class=\"hide\"><td colspan=\"3\">\n<div class=\"Note_cc\" style=\"line-height:20px;\">\n");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.strongNote_strong_This_user_owns"));
      out.write(" \n</div>\n</td></tr>\n<tr id=\"isRequiredForApproval\" class=\"hide\"><td colspan=\"3\">\n<div class=\"Note_cc\" style=\"line-height:20px;\">\n");
      out.print(I18N.getMsg("jsp.admin.users.EditAPIUser.strongNote_strong_This_user_is"));
      out.write(" \n</div>\n</td></tr>\n</table>\n</form>\n  \n    \n  \n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. For any other throwable, output already
      // committed is flushed and unsent buffered output is discarded. The throwable then goes to
      // handlePageException, or is wrapped in ServletException if no page context was obtained. An
      // IOException while flushing or clearing is ignored so the original error still reaches the
      // handler.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { if (response.isCommitted()) { out.flush(); } else { out.clearBuffer(); } } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after both success and failure, handing the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
