/*
 * Renders the pop-up menu of remote connection choices for one resource and account, as a servlet
 * built from a page. The container calls `_jspInit` once and then `_jspService` for each request.
 * The service method reads the view context and request parameters and writes script flags that
 * describe the slave-server state. It then branches on OSTYPE: a Windows resource type gets a
 * single custom-helper link, and any other type gets one list entry per connection type, plus an
 * optional open-URL entry. The static dependency and import sets are returned by the getters, and
 * each request's page context is released in the finally block.
 */
package org.apache.jsp.jsp.admin.autologon;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class AutoLogonHelper_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every request; it hands out the page context at the start of
   * `_jspService` and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to a stamp number; the map is built once in the static block
   * and returned as is by `getDependants`.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Packages and single classes that the page source imports; both sets are filled once in the
   * static block and returned by the two import getters.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
  }

  /**
   * Both are per-instance and only assigned in `_jspInit`, so they stay null until the container
   * has initialised the servlet.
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
   * Looks up the expression factory from the application context and the instance manager from the
   * servlet config; needs `getServletConfig()` to be available, so it cannot run before the
   * servlet is initialised.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Writes the whole menu into a buffered writer, so any failure before the buffer fills can still
   * be replaced by an error page.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // ERROR dispatches are let through whatever their method, so the page can still render as an
    // error target; any other method gets a 405 before any output is written.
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
      // Arguments request a session, an 8192-byte buffer and auto-flush; the session flag is why
      // `session` is non-null when the PERSONALIZE attribute is stored below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");

// VIEW_CTX and THEME_DIR must be set as request attributes before this page runs; a missing
// VIEW_CTX makes `getUniqueId` throw, and the catch block turns that into a page exception.
com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
	String uid = vc.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String refId = vc.getReferenceId();


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // The match is exact and case-sensitive: only "TRUE" or "FALSE" change the session attribute,
    // and any other value, such as "true", leaves the stored value as it was.
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE") )
    session.setAttribute("PERSONALIZE", "TRUE");
    
    if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE") )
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

		// Needs an authenticated request, because a null principal makes `getName` throw before
		// any menu output.
		String userName = request.getUserPrincipal().getName();	
		String cssthemepath = (String)request.getAttribute("THEME_DIR");
		// css.path is a JVM-wide system property, so the first request that gets here fixes it for
		// all later requests and pages. With THEME_DIR absent, the string concatenation yields the
		// text "null", and that is what gets stored.
		String csspath = System.getProperty("css.path",""+cssthemepath);
		if(System.getProperty("css.path") == null){
			System.setProperty("css.path", csspath);
		}
		String submitType ="submit";
		String slaveTitle ="";
		String submitClass="save_btn";
		String nextClass="next_spl";
		// A slave server gets button-type, disabled-styled controls plus a tooltip saying the
		// action is not permitted; otherwise the defaults stay as submit and enabled.
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			 submitType="button";
			 slaveTitle ="onmouseover=\"Tip('"+ (I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")) +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			 submitClass="save_btn_disabled";			 
			 nextClass="nextd_spl";
    }
	
		// Each flag is written as the quoted string 'true' or 'false', not a boolean, so client
		// scripts have to compare strings.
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
		

      // Shows the left pane and content cell and hides the surrounding frame parts of the host
      // page; the script assumes elements with these ids already exist when this markup is
      // inserted.
      out.write("\n\n<script>\n\tdocument.getElementById('div_left_side_id').className=\"show\";\n\tdocument.getElementById('top_div_tr_id').className=\"hide\";\n\tdocument.getElementById('div_right_side_id').className=\"hide\";\n\tdocument.getElementById('div_bleft_curve_id').className=\"hide\";\n\tdocument.getElementById('div_bmid_bg_id').className=\"hide\";\n\tdocument.getElementById('div_bright_curve_id').className=\"hide\";\n\tdocument.getElementById('boxcontent_td_id').className=\"show\";\n</script>\n");

	// A missing OSTYPE gives null, which fails the equals test, so requests without the parameter
	// take the full menu branch.
	String type = request.getParameter("OSTYPE");
	if(!"WindowsResource".equals(type)) {
  String browser      = PMPUtils.getBrowserType(request);

  String hostId       = request.getParameter("HOSTID");
	String accId        = request.getParameter("ACCID");
	String elemId				= request.getParameter("ELEM_ID");
	String clientOs					= PMPUtils.getClientOS(request);
	// HOSTID and ACCID must be numeric: `new Long` throws `NumberFormatException` on null or
	// non-digit input, and that ends in the catch block.
	String hostName     = PersistenceHandler.getResourceName(new Long(hostId));
	String dnsName = ResourceUtils.getDNSName(new Long(hostId));
	String accountName  = PMPUtils.getAccountName(new Long(accId));

  Long genUserId = PersistenceHandler.getUserId(request);

   
// The gateway port comes from a static field and is printed into every gateway link, together with
// the host name the client used to reach this server.
long gPort = 0;
  gPort = PersistenceHandler.sparkGatewayPort;

String hostName1 =request.getServerName();

    // Only the first element of the resource details is used, as the resource URL; an empty list
    // throws here.
    ArrayList resource = PMPUtils.getResourceDetails(new Long(hostId));
    String resourceurl =(String)resource.get(0);

	// Stored on the request before the two helper lookups, which receive the request rather than
	// the ids.
	request.setAttribute("AUTO_RES_ID",new Long(hostId));
	request.setAttribute("AUTO_ACC_ID",new Long(accId));
	// The two lists are read in parallel: the name at index i pairs with the id at index i, so the
	// id list must be at least as long as the name list.
	ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(type,request);
	ArrayList autoLogonHelperId = PMPUtils.getAutoLogonHelperId(type,request);

	  // A reason prompt applies only when both the global setting and the user's own option are
	  // on; the user option is never queried when the global setting is off.
	  boolean isRetrieveReason=PMPUtils.isSettingEnabled("RETRIEVALREASON");
		  if(isRetrieveReason)
		isRetrieveReason=PMPUtils.isUserOptionEnabled(genUserId,"RETRIEVALREASON");

		  boolean isHelpdeskRetrieve=com.adventnet.passtrix.utils.HelpDeskUtil.isRetrievalHelpDeskEnabled(genUserId);
		  boolean isHelpdesk=com.adventnet.passtrix.utils.HelpDeskUtil.isHelpDeskRetrieve(genUserId);
		  boolean isAutoLogonEnabled = PMPUtils.isSettingEnabled("AUTOLOGONHELPER");

	  String htmlVal = null;
	  if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", resourceurl)){
	  		// The substituted values come from user input, so they are escaped first.
	  		String resourceName = ClientUtil.escapeString(hostName);
	  		// `replaceAll` reads its second argument as replacement syntax, so a backslash or
	  		// dollar sign in a substituted value is handled specially rather than copied
	  		// literally.
	  		resourceurl = resourceurl.replaceAll("\\%RESOURCE_NAME\\%", resourceName);
				String dnsNamevalue= ClientUtil.escapeString(dnsName);
	  		resourceurl = resourceurl.replaceAll("\\%DNS_NAME\\%", dnsNamevalue);
				String accName = ClientUtil.escapeString(accountName);
	  		resourceurl = resourceurl.replaceAll("\\%ACCOUNT_NAME\\%", accName);
	  		boolean isPasswordAudit = false;
	  		// The stored password is fetched only when the URL contains the placeholder. A null
	  		// password becomes an empty string, and `isPasswordAudit` is passed on to the client
	  		// call, so password use can be flagged.
	  		if(resourceurl.indexOf("%PASSWORD%") != -1){
	  			String password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accId)));
	  			if(password == null){
	  				password = "";
	  			}
	  			isPasswordAudit = true;
	  			resourceurl = resourceurl.replaceAll("\\%PASSWORD\\%", ClientUtil.escapeString(password));
	  		}
	  		
        // Help-desk users get the help-desk variant of the client function; both variants pass the
        // same arguments with `hostId`, `accId` and `elemId` encoded for an HTML attribute.
        if (isHelpdesk){
      	  htmlVal = "<input type=\"hidden\" id=\"resource_url_hidden\" value=\"\"> <a href=\"#\" onClick=\"invokeURLwithReasonHelpDesk('resource_url_hidden',"+isPasswordAudit+","+IAMEncoder.encodeHTMLAttribute(hostId)+","+IAMEncoder.encodeHTMLAttribute(accId)+","+isRetrieveReason+",'"+IAMEncoder.encodeHTMLAttribute(elemId)+"');\"><span class=\"bgarrowimg\"></span>"+(I18N.getMsg("jsp.admin.autologon.AutoLogonHelper.Open_URL_in_browser"))+"</a>";
        }else{
      	  htmlVal = "<input type=\"hidden\" id=\"resource_url_hidden\" value=\"\"> <a href=\"#\" onClick=\"invokeURLwithReason('resource_url_hidden',"+isPasswordAudit+","+IAMEncoder.encodeHTMLAttribute(hostId)+","+IAMEncoder.encodeHTMLAttribute(accId)+","+isRetrieveReason+",'"+IAMEncoder.encodeHTMLAttribute(elemId)+"');\"><span class=\"bgarrowimg\"></span>"+(I18N.getMsg("jsp.admin.autologon.AutoLogonHelper.Open_URL_in_browser"))+"</a>";
        }
	  } 
	  // `&&` binds tighter than `||`, so the menu is written when the helper list is non-empty or
	  // an open-URL entry exists.
	  if(autoLogonHelper != null && autoLogonHelper.size()>0 || htmlVal!=null){
    String conn_type  = "";
    String params  = "";
    boolean isAudit = false;

      out.write("\n<div class=\"menufloat_autologon\">\n        <ul>\n\t\t");

		for(int i=0;i < autoLogonHelper.size();i++){
       conn_type = (String)autoLogonHelper.get(i);
			// These six types are opened through the gateway functions with host and port. Any
			// other type is a native helper, listed only when the AUTOLOGONHELPER setting is on
			// and otherwise skipped without output.
			if ( conn_type.equalsIgnoreCase("Telnet") || conn_type.equalsIgnoreCase("SSH") || conn_type.equalsIgnoreCase("Windows Remote Desktop") || conn_type.equalsIgnoreCase("SQL") || conn_type.equalsIgnoreCase("RDP Console Session") || conn_type.equalsIgnoreCase("VNC")){
					params ="HOSTID="+hostId+"&ACCID="+accId;

      out.write("\n\t\t\t<li>\n\t\t\t");

					if(isHelpdesk){
            // VNC entries pass '-2' in place of the account id; the other types pass the real
            // `accId`.
            if(conn_type.equalsIgnoreCase("VNC")){

      out.write("\n\t\t\t\t\t<a href=\"javascript:;\" onClick=\"javascript:allowAutoLogonHelpDesk(");
      out.print(hostId);
      out.write(",'-2','");
      out.print(conn_type);
      out.write("','");
      out.print(hostName1);
      out.write("','");
      out.print(gPort);
      out.write("','");
      out.print(isRetrieveReason);
      out.write("','");
      out.print(isHelpdeskRetrieve);
      out.write("','off');closeDialog();\"> <span class=\"bgarrowimg\"></span>");
      out.print(conn_type);
      out.write("</a>\n\t\t\t");

        } else {

      out.write("\n\t\t\t\t");

          // RDP Console Session is sent to the client as 'Windows Remote Desktop' with a final
          // 'on' flag, while every other type passes its own name with 'off'. For example, RDP
          // Console Session results in allowAutoLogonHelpDesk(hostId,accId,'Windows Remote
          // Desktop',...,'on').
          if(!conn_type.equalsIgnoreCase("RDP Console Session")){

      out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"javascript:allowAutoLogonHelpDesk(");
      out.print(hostId);
      out.write(',');
      out.print(accId);
      out.write(',');
      out.write('\'');
      out.print(conn_type);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(hostName1);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(gPort);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(isRetrieveReason);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(isHelpdeskRetrieve);
      out.write("','off');closeDialog();\"> <span class=\"bgarrowimg\"></span>");
      out.print(conn_type);
      out.write("</a>\n\t\t\t\t");

          } else {

      out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"javascript:allowAutoLogonHelpDesk(");
      out.print(hostId);
      out.write(',');
      out.print(accId);
      out.write(",'Windows Remote Desktop','");
      out.print(hostName1);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(gPort);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(isRetrieveReason);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(isHelpdeskRetrieve);
      out.write("','on');closeDialog();\"> <span class=\"bgarrowimg\" id=\"console\"></span>");
      out.print(conn_type);
      out.write("</a>\n\t\t\t\t");

              }
          }
					} else if(!conn_type.equalsIgnoreCase("VNC")){

            if(!conn_type.equalsIgnoreCase("RDP Console Session")){

      out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"javascript:allowAutoLogon(");
      out.print(hostId);
      out.write(',');
      out.print(accId);
      out.write(',');
      out.write('\'');
      out.print(conn_type);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(hostName1);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(gPort);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(isRetrieveReason);
      out.write("','off');closeDialog();\"> <span class=\"bgarrowimg\"></span>");
      out.print(conn_type);
      out.write("</a>\n\t\t\t\t");

            }else{

      out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"javascript:allowAutoLogon(");
      out.print(hostId);
      out.write(',');
      out.print(accId);
      out.write(",'Windows Remote Desktop','");
      out.print(hostName1);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(gPort);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(isRetrieveReason);
      out.write("','on');closeDialog();\"> <span class=\"bgarrowimg\" id=\"console\"></span>");
      out.print(conn_type);
      out.write("</a>\n\t\t\t\t");

            }
						}else{

      // VNC for non-help-desk users also passes '-2' as the account argument.
      out.write("\n\t\t\t\t<a href=\"javascript:;\" onClick=\"javascript:allowAutoLogon(");
      out.print(hostId);
      out.write(",'-2','");
      out.print(conn_type);
      out.write("','");
      out.print(hostName1);
      out.write("','");
      out.print(gPort);
      out.write("','");
      out.print(isRetrieveReason);
      out.write("','off');closeDialog();\"> <span class=\"bgarrowimg\"></span>");
      out.print(conn_type);
      out.write("</a>\n\t\t");

						}

      out.write("\n\t\t   </li>\n\t\t\t\t");

			}else if(isAutoLogonEnabled){

       // The audit flag is decided per helper id and client operating system, and is passed as the
       // last argument of the connect call.
       isAudit = PMPUtils.autoLogonIsAudit(autoLogonHelperId.get(i).toString(),clientOs);

      out.write("\n\t\t\t<li >\n\t\t\t");

					// Native helpers run only when the detected browser type is IE; any other
					// browser gets a greyed-out entry with a not-available tooltip instead of a
					// link.
					if(browser != null && browser.equals("IE")){

      out.write("\n\t\t\t\t");

						if(isHelpdesk){

      out.write("\n\t\t\t\t\t<a href=\"javascript:onClick=connectRDPwithReasonHelpDesk(");
      out.print(autoLogonHelperId.get(i));
      out.write(',');
      out.print(IAMEncoder.encodeHTMLAttribute(hostId));
      out.write(',');
      out.print(IAMEncoder.encodeHTMLAttribute(accId));
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeHTMLAttribute(elemId));
      out.write('\'');
      out.write(',');
      out.print(isAudit);
      out.write(");closeDialog();\"><span class=\"bgarrowimg\"></span>");
      out.print(autoLogonHelper.get(i));
      out.write("</a>\n\t\t\t\t");

						}else{

      out.write("\n\t\t\t\t\t<a href=\"javascript:onClick=connectRDPwithReason(");
      out.print(autoLogonHelperId.get(i));
      out.write(',');
      out.print(IAMEncoder.encodeHTMLAttribute(hostId));
      out.write(',');
      out.print(IAMEncoder.encodeHTMLAttribute(accId));
      out.write(',');
      out.print( isRetrieveReason);
      out.write(',');
      out.write('\'');
      out.print(IAMEncoder.encodeHTMLAttribute(elemId));
      out.write('\'');
      out.write(',');
      out.print(isAudit);
      out.write(");closeDialog();\"><span class=\"bgarrowimg\"></span>");
      out.print(autoLogonHelper.get(i));
      out.write("</a>\n\t\t\t\t");

						}

      out.write("\n\t\t\t");

					}else{

      out.write("\n\t\t\t\t<a href=\"javascript:;\"style=\"text-shadow:none;color:#BCBCBC;background:none;cursor:default\" onmouseout=\"UnTip()\"  onmouseover=\"Tip('");
      out.print((I18N.getMsg("jsp.AutoLogonHelper.NotAvail")));
      out.write("')\"><span class=\"bgarrowimg\" style=\"opacity:0.2\"></span>");
      out.print(autoLogonHelper.get(i));
      out.write("</a>\n\t\t\t");

					}

      out.write("\n\t\t\t</li>\n\t\t\t");

			}
		}//for close
      // The open-URL entry, when present, is always the last item of the list.
      if(htmlVal!=null){
			
      out.write("\n\t\t\t<li>");
      out.print(htmlVal);
      out.write("</li>\n\t\t\t");

			}

      out.write("\n\t\t</ul>\n\t</div>\n");

		}

    }else{
	// The Windows resource branch shows a single entry that opens a dialog for the custom helper.
	// It uses this server's local host name rather than the request's host. `String.valueOf` turns
	// a missing HOSTID into the text "null" before URL-encoding.
	String hostId       = request.getParameter("HOSTID");
	String hostName=AuthUtil.getLocalHostName();
  long gPort = PersistenceHandler.sparkGatewayPort;

      out.write("\n\t<div class=\"menufloat_autologon\">\n\t<ul>\n\t<li><a href=\"javascript:;\" onClick=\"centreDialog('/CustomAutoLogonHelper.cc?resourceid=");
      out.print(java.net.URLEncoder.encode(String.valueOf(hostId), "UTF-8"));
      out.write("&hostname=");
      out.print(hostName);
      out.write("&rport=");
      out.print(gPort);
      out.write("','title=");
      out.print((I18N.getMsg("java.resource.Custom_AutoLogon_Helper")));
      out.write("','550');\"><span class=\"bgarrowimg\"></span>");
      out.print((I18N.getMsg("java.ResourceTransformer.Remote_desktop_using_domain_account")));
      out.write("</a></li>\n\t</ul>\n\t</div>\n");

	}

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other failure, output already committed
      // is flushed, and otherwise the buffer is cleared, so the error handling starts without a
      // half-written menu.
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
        // Without a page context, the failure can only be rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early exceptions, so each request's page context is always
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
