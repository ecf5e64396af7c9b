/*
 * Renders the administration dialog for the smart-card OCSP status check as an HTTP servlet page.
 * Each request first runs shared include code that reads the view context and theme directory from
 * request attributes, records a PERSONALIZE choice in the session and emits JavaScript flags for
 * slave and database-slave state. Only when edition feature code 26 is enabled does it go on to
 * emit client script, a two-tab layout and a form prefilled from SmartCardUtils.getOCSPDetails().
 * The second tab is filled by an included proxy settings view. The Save button sends the name and
 * port through an AJAX call to the ConfigureSmartCardAuth request type.
 */
package org.apache.jsp.jsp.admin.smartcard;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Holds no per-request state in fields; everything a request needs lives in locals of _jspService,
 * so one instance can serve concurrent requests.
 */
public final class OCSPCheck_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to a modification timestamp so the container can tell when
    // an included fragment has changed since this page was built.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Package and class names handed to the runtime through getPackageImports and getClassImports;
    // they are filled once at class load and never changed afterwards.
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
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
   * Resolves the expression factory from the servlet context and the instance manager from the
   * servlet config; the container calls this once, before any request reaches _jspService.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so teardown has no work.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, and any method is let through on an error dispatch so
    // error pages still render; anything else gets a 405 response and nothing further runs.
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
      // The arguments request a session, an 8192-byte output buffer and auto-flush; because output
      // is buffered, the catch block below can still discard partial HTML if nothing has been
      // committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$" + "Id" + "$-->\n");
      out.write("<!--$" + "Id" +"$-->\n");
      { // JspFragment: /components/jsp/CommonIncludes.jspf

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set by whatever forwards here; if it is absent, getUniqueId throws a
      // NullPointerException, which the catch block turns into a page exception.
      com.adventnet.client.view.web.ViewContext commonVarResolveVal = (ViewContext) 
      		request.getAttribute("VIEW_CTX");

      String uniqueId=commonVarResolveVal.getUniqueId();

      String themeDirectory=(String)request.getAttribute("THEME_DIR");

      String referenceId=commonVarResolveVal.getReferenceId();

 	   // Matching is case-sensitive and exact, so only "TRUE" or "FALSE" change the session
 	   // attribute; any other value, or no parameter, leaves the earlier choice in place.
 	   if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
 	   {
 	   	session.setAttribute("PERSONALIZE","TRUE");
 	   }
 	   if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
 	   {
 	   	session.setAttribute("PERSONALIZE","FALSE");
 	   }

      out.write('\n');

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Requires an authenticated request, since getUserPrincipal returning null would throw here.
      final String userId=request.getUserPrincipal().getName();
      // css.path is a JVM-wide system property, so the first request that finds it unset fixes it
      // for all later requests. For example, if the first request has THEME_DIR "themes/blue",
      // later requests read "themes/blue" whatever their own attribute says. A missing THEME_DIR
      // concatenates to the text "null".
      final String  csspath=System.getProperty("css.path",((String)request.getAttribute("THEME_DIR"))+"");
      if(System.getProperty("css.path") == null){
      	System.setProperty("css.path",csspath);
      }

	String submitType = "submit";
	String slaveTitle="";
	String submitClass = "save_btn";
  	String nextClass = "next_spl";

	// On a slave, the submit control becomes a plain button with a disabled style and a red
	// tooltip; isMSSQLSlave here is read as a field, while the block further down calls the method
	// of the same name.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{	
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

	// Each of the four flags is written as the string 'true' or 'false', so client scripts must
	// compare strings, not booleans.
	if(ClientUtil.isSlave())
	{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}
	else{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write('\n');
 	
	if(ClientUtil.isSlaveServer())
        {
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

        }
        else{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');
 	
	if(ClientUtil.isMSSQLSlave())
        {
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

        }
        else{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');
 	
	if(ClientUtil.isPGSQLSlave())
        {
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

        }
        else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

        }

      out.write('\n');
      } // /components/jsp/CommonIncludes.jspf
      // This second csspath is legal because the include's braces ended the first one's scope; it
      // re-reads the property that block sets when absent, and feeds the help icon URL below.
      final String  csspath=System.getProperty("css.path",((String)request.getAttribute("THEME_DIR"))+"");

      out.write('\n');
      out.write('\n');
      out.write('\n');
 
         // When the feature is disabled, the response carries only the include output and trailing
         // newlines: no script, tabs or form.
         if(FeatureEditionMapper.featureEnabled((byte) 26))
  {
    
      // The callback reads ocspServerName and ocspServerPort, which are declared later in the same
      // function with var; hoisting makes them visible, and both are assigned before the request
      // is sent. The port passes validation when it is empty or numeric, and only a "true" reply
      // shows the settings banner, which hides again after 4000 ms.
      out.write("\n<script>\n\n    function showHideDetails(value,listLength)\n    {\n        var valueArray = new Array(listLength);\n        valueArray = [\"ocsp\",\"proxy\"];//NO I18N\n        var x = 0;\n        for(x=0; x<listLength; x++)\n        {\n            if(valueArray[x] == value)\n            {\n                document.getElementById(value).className=\"\";\n                document.getElementById(value+\"tab\").className=\"el_selected\";\n            }\n            else\n            {\n                document.getElementById(valueArray[x]).className=\"hide\";\n                document.getElementById(valueArray[x]+\"tab\").className=\"el_unselected\";\n            }\n        }\n    }\n    function submitOCSPDetails()\n    {\n        var showError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            closeDialog();\n            if(result==\"true\")\n            {\n                var height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 105;\n                }\n                else{\n                    height = 105;\n                }\n                document.getElementById('generalsettings').className=\"show\";\n                document.getElementById('generalsettings').className=\"general_setting_div\";\n                setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n                hideCustomMessage();\n            }\n            if(ocspServerName.trim() == \"\")\n            {\n                parent.document.getElementById('OCSPServerName').innerHTML=\"");
      // Localized fallback written into the parent page when the saved server name is blank.
      out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured"));
      out.write("\";\n            }\n            else\n            {\n                parent.document.getElementById('OCSPServerName').innerHTML=ocspServerName;\n            }\n            if(ocspServerPort.trim() == \"\")\n            {\n                parent.document.getElementById('OCSPServerPort').innerHTML=\"");
      out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.Not_Configured"));
      out.write("\";\n            }\n            else\n            {\n                parent.document.getElementById('OCSPServerPort').innerHTML=ocspServerPort;\n            }\n            \n            hideCustomMessage();\n        };\n        var ocspServerName = document.OCSPSettings.OCSPServerName.value;\n        var ocspServerPort = document.OCSPSettings.OCSPServerPort.value;\n        var reqparams = \"&operation=step3&ocspServerName=\"+ocspServerName+\"&ocspServerPort=\"+ocspServerPort;//No I18N\n        if(!isNotEmpty(ocspServerName))\n        {\n            showCustomMessage(\"");
      out.print(I18N.getMsg("jsp.admin.smartcard.OCSPCheck.Please_enter_valid_OCSP_Server_Name"));
      out.write("\",document.OCSPSettings.OCSPServerName);\n        }\n        else if(!isEmptyORisNumeric(ocspServerPort, OCSPSettings))\n        {\n            showCustomMessage(\"");
      out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port"));
      out.write("\",document.OCSPSettings.OCSPServerPort);\n        }\n        else\n        {\n            //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ConfigureSmartCardAuth\",PARAMETERS:reqparams,ONSUCCESSFUNC:showError});//NO I18N\n            getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ConfigureSmartCardAuth\",reqparams,showError); //NO I18N\n        }\n    }\n</script>\n");
       
        // A null name and a port of 0 both mean nothing is stored; the form below turns them into
        // an empty name and the default port.
        String ocspServerName = null;
        long ocspServerPort = 0;
        // A non-empty list is read as the name at index 0 and a Long port at index 1, so it needs
        // at least two elements. A null port keeps 0, so the form shows 80.
        ArrayList ocspDetails = SmartCardUtils.getOCSPDetails();
        
        if(ocspDetails!= null && !ocspDetails.isEmpty())
        {
            ocspServerName = (String) ocspDetails.get(0);
            if(ocspDetails.get(1) != null)
            {
                ocspServerPort = (Long) ocspDetails.get(1);
            }    
        }
        

      // The OCSP tab starts selected and the proxy div starts hidden; the '2' argument is the
      // listLength that matches the two ids in showHideDetails.
      out.write("\n<table width=\"100%\"  border=\"0\" cellspacing=\"5\" cellpadding=\"0\" style=\"padding:10 0 0 0\">\n    <tr>\n        <td class=\"linkpads linktabbg\" valign=\"bottom\">\n            <span id=\"ocsptab\" class=\"el_selected\" onClick=\"showHideDetails('ocsp','2');\" >");
      out.print(I18N.getMsg("jsp.admin.smartcard.OCSPCheck.Status_Check_for_Certificates"));
      out.write("</span>\n            <span id=\"proxytab\" class=\"el_unselected\" onClick=\"showHideDetails('proxy','2');\">");
      out.print(I18N.getMsg("jsp.admin.admin.Proxy_Server_Setting"));
      out.write("</span>\n        </td>\n    </tr>\n</table>\n<div id=\"ocsp\" class=\"\">\n    <form name=\"OCSPSettings\" style=\"margin:0px;\" id=\"OCSPSettings\">\n        <table width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"5\" cellspacing=\"0\" style=\"padding:0px 0px 10px 10px;margin-top:10px;\" valign=\"top\">\n            <tr>\n                <td align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp; ");
      out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.OCSP_Server_Name"));
      out.write("</td>\n                <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n                <td valign=\"middle\" width=\"*\">\n                    <input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"Please enter a valid OCSP Server Name\" name=\"OCSPServerName\" class=\"txtbox\" height=\"20\" size=\"25\" ");
// The stored name is HTML-attribute encoded before it is placed inside the quoted value attribute.
if(ocspServerName != null){
      out.write("value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(ocspServerName));
      out.write('"');
} else{
      out.write("value=\"\"");
}
      out.write(">\n                    &nbsp;<img src=\"");
      // The image path is built from the css.path value resolved above, for example
      // "themes/blue/images/contxt_help.gif".
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.smartcard.OCSPCheck.DNS_Name_of_OCSP_Server"));
      out.write("')\" >\n                </td>\n            </tr>\n            <tr>\n                <td align=left class=\"textrow_r\" height=\"25\" width=\"30%\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.smartcard.SmartCardAuth.OCSP_Server_Port"));
      out.write("</td>\n                <td  align=left width=\"5\">&nbsp;&nbsp;:&nbsp;&nbsp;</td>\n                <td valign=\"middle\" width=\"*\">\n                    <input type=\"text\" validatemethod=\"isNumeric\" name=\"OCSPServerPort\" class=\"txtbox\" height=\"20\" maxlength=\"5\" size=\"25\" ");
// Zero doubles as "not configured", so a stored port of 443 yields value="443" while no stored
// port yields value="80"; maxlength 5 fits ports up to 65535.
if(ocspServerPort != 0){
      out.write("value=\"");
      out.print(ocspServerPort);
      out.write('"');
}else{
      out.write("value=\"80\"");
}
      // Both buttons have type "button", so the form never submits natively; saving happens only
      // through the AJAX call in submitOCSPDetails.
      out.write(">\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\" align=\"center\" >\n                    <button  type=\"button\" class=\"uni_button\" onClick=\"return submitOCSPDetails();\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n                    <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n                </td>\n            </tr>\n        </table>\n    </form>\n</div>\n\n\n<div id=\"proxy\" class=\"hide\">\n    ");
      // Writes the proxy settings view inside the hidden proxy div through the same writer;
      // passing false leaves the buffer unflushed before the include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/ProxySettingsView.cc", out, false);
      out.write("\n</div>\n");

    }
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate stop and is swallowed. For any other throwable, already
      // committed output is flushed, otherwise the buffer is cleared so error output is not mixed
      // with partial HTML, and IOExceptions during that cleanup are ignored.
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
        // If the page context was never created, there is no page-level error handling to delegate
        // to, so the failure is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures, so the page context and its buffered writer
      // are always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
