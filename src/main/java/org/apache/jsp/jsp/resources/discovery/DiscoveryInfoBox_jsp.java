/*
 * Renders an HTML confirmation box for a resource discovery request, shown before the user commits
 * to the scan. Each request first emits JavaScript flags describing the server's replication role.
 * It then reads the discovery parameters and, unless the type is HOST_FILE, estimates and prints
 * how long discovery will take. Last it writes a form with notification recipients and Proceed and
 * Cancel buttons. The servlet container calls _jspInit once per instance before any _jspService
 * call, and _jspService builds all per-request state in locals, so concurrent requests share only
 * the static import and dependency tables.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs as a servlet under the Jasper JSP runtime; the runtime reads the dependency and import
 * tables below through the interface getters.
 */
public final class DiscoveryInfoBox_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a long stamp; the runtime compares these to
   * decide whether the page must be recompiled when an include changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets that the runtime uses when resolving names in expression
   * language and related page features.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the same instance on every call.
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

  public void _jspInit() {
    // Both helpers are tied to the servlet context and config, which are only available after the
    // container has initialised the servlet, hence lookup here rather than in a static block.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can still render for a request made
    // with any method; all other dispatches accept only GET, POST and HEAD and answer anything
    // else with 405.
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
      // No error page URL, session enabled, an 8192-character buffer and autoflush on; the session
      // argument is why `session` is non-null in the code below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// Expects the view framework to have stored the view context and theme directory as request
// attributes before dispatching here.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
viewContext.getReferenceId();
// Only the exact values "TRUE" and "FALSE" change the session flag; any other value, or no
// parameter, leaves the stored setting as it was.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


	String username = request.getUserPrincipal().getName();
	// Reads the JVM-wide css.path property, falling back to this request's theme directory; the
	// fallback is stored only when the property is unset, so the first request to get here fixes
	// the value for every later request in the same JVM.
	String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", csspath);
	}


String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
// On a slave server the submit controls switch to disabled styling and a red tooltip explaining
// that slaves may not make the change.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave){
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

      // Exposes each replication-role check to client scripts as a global holding the string
      // 'true' or 'false', not a boolean.
      if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if (ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');

if (ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


    String [] profiles = null;
    String discoveryType = (String)request.getParameter("DISC_TYPE");
    String host = (String)request.getParameter("HOST");
    String startAddress = (String)request.getParameter("START_ADDR");
    String endAddress = (String)request.getParameter("END_ADDR");
    String timeOut = (String)request.getParameter("TIMEOUT");
    // A missing, empty or "0" timeout falls back to 5 seconds; any other value is normalised
    // through Long, so "007" becomes "7", and a non-numeric value throws NumberFormatException
    // into the catch block below.
    if (timeOut != null && !timeOut.equals("") && !timeOut.equals("0")) {
        timeOut = Long.toString(Long.parseLong(timeOut));
    } else
	{
		timeOut = "5";
	}
    String retries = (String)request.getParameter("RETRIES");
    if (retries == null || retries.equals("")) {
        retries = "0";
    }
	String telnetPort = (String)request.getParameter("Telnet_Port");
    // Type 2 counts the selected SNMP profiles and type 3 the VMware profiles; any other type
    // leaves profilesLength at 1, so the estimate assumes a single attempt per address.
    int profileType  = Integer.parseInt(request.getParameter("profileType"));
    int profilesLength = 1;
    String inputProfiles = null;
    if(profileType == 2) {
		profiles = (String[])AuthorizationUtil.getParameterValues(request, "SNMP_PROFILES");
        inputProfiles = "SNMP_PROFILES";
    	profilesLength = profiles.length;
    } else if(profileType == 3) {
		profiles = (String[])AuthorizationUtil.getParameterValues(request, "VMWARE_PROFILES");
        inputProfiles = "VMWARE_PROFILES";
    	profilesLength = profiles.length;
    }
    String ipCount =(String)request.getParameter("IpCount");
    long ipCountInt=1;
    // IpCount defaults to 1 when absent or empty, which keeps the range estimate non-zero for a
    // single address.
    if (ipCount != null && !ipCount.equals("")) {
        ipCountInt = Long.parseLong(ipCount);
    }
    int timeOutInt = Integer.parseInt(timeOut);
    int tries = Integer.parseInt(retries);
    tries = tries + 1;
    long calculatedProcessingTime = 0;
    StringBuffer calculatedString = new StringBuffer();

	// HOST_FILE discovery gets no estimate at all, so calculatedString stays empty and the time
	// message block further down is skipped too.
	if (!discoveryType.equals("HOST_FILE")) {
		if (discoveryType.equals("SINGLE_DEVICE")) {
			// Single device example: TIMEOUT 5 with three SNMP profiles gives 5 * 3 = 15 seconds.
			calculatedProcessingTime += (timeOutInt * profilesLength);
		} else if (discoveryType.equals("ADDR_RANGE")) {
			// Range example: TIMEOUT 5, three profiles and IpCount 254 give 5 * 3 * 254 = 3810,
			// which the division by 5 reduces to 762 seconds; the int product of timeout and
			// profiles is widened to long when multiplied by ipCountInt.
			calculatedProcessingTime += (timeOutInt * profilesLength * ipCountInt);
			calculatedProcessingTime = calculatedProcessingTime / 5;
		}
		// The helper's result is read as four slots, days, hours, minutes and seconds, each
		// labelled with a localised unit name.
		long calculatedDHMS [] = DiscoveryUtils.convertSecondsToDaysHoursMinsSecs(calculatedProcessingTime);
		// Only non-zero units are appended, so an estimate of zero seconds produces an empty
		// string inside the time message.
		if (calculatedDHMS[0] > 0) {
			calculatedString.append(calculatedDHMS[0] + " " + I18N.getMsg("Days") + " ");
		}
		if (calculatedDHMS[1] > 0) {
			calculatedString.append(calculatedDHMS[1] + " " + I18N.getMsg("java.ScheduleUtil.Hours") + " ");
		}
		if (calculatedDHMS[2] > 0) {
			calculatedString.append(calculatedDHMS[2] + " " + I18N.getMsg("Minutes") + " ");
		}
		if (calculatedDHMS[3] > 0) {
			calculatedString.append(calculatedDHMS[3] + " " + I18N.getMsg("java.ScheduleUtil.Seconds") + " ");
		}
	}

    String reportType = "RESOURCE_DISCOVERY";

      // The form posts through AjaxAPI in an iframe as multipart data; checkEmailCheckBox keeps
      // the email checkbox ticked exactly when the address field is non-empty, and it runs from
      // the field's onChange handler.
      out.write("\n<script type=\"text/javascript\">\nfunction submitDiscoveryInfoBox(formElem)\n{\n\t\treturn AjaxAPI.submit(formElem);\n}\nfunction checkEmailCheckBox()\n{\n\tif(document.getElementById(\"shamailid_id\").value!=\"\")\n\t{\n\t\tdocument.getElementById(\"shanotifyMailid\").checked=true;\n\t}\n\telse\n\t{\n\t\tdocument.getElementById(\"shanotifyMailid\").checked=false;\n\t}\n}\n</script>\n<form name=\"discoveryInfoBox\"  enctype=\"multipart/form-data\" useiframe=\"true\" method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsuccessfunc=\"discoveryOnSuccessFunction()\">\n<table>\n<tr><td>\n");

// Repeats the HOST_FILE test so that the estimate box appears only when an estimate was computed
// above.
if (!discoveryType.equals("HOST_FILE")) {

      out.write("\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr><td style=\"padding:5px;line-height:18px;background-color:#f8f8f8;margin:1em 0em\">\n");

	if (discoveryType.equals("SINGLE_DEVICE")) {

      out.write("\n<p>");
      out.print(I18N.getMsg("jsp.resources.discovery.DiscoveryInfoBox.Time_Msg", new Object[] {calculatedString.toString()}));
      out.write("</p>\n");

	} else if (discoveryType.equals("ADDR_RANGE")) {

      out.write("\n<p>");
      // Range discovery prints the address count message ahead of the time message, both inside
      // the same paragraph.
      out.print(I18N.getMsg("jsp.resources.discovery.DiscoveryInfoBox.IpAddress_Msg", new Object[] {ipCountInt}));
      out.print(I18N.getMsg("jsp.resources.discovery.DiscoveryInfoBox.Time_Msg", new Object[] {calculatedString.toString()}));
      out.write("</p>\n");

	}

      out.write("\n</td></tr>\n</table>\n");

}

      // The notification section is written for every discovery type; the administrators checkbox
      // starts checked and the email checkbox starts unchecked.
      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-top:5px;\" class=\"show\">\n <tr>\n <td valign=\"top\" class=\"textrow\">");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscovery.Send_Notifications_to", new Object[] {}));
      out.write("</td>\n    <td align=\"left\" valign=\"top\" colspan=\"2\">\n\t<div style=\"line-height:20px;\">\n    <input type=\"checkbox\" name=\"PassShaOwnTy1\" id=\"PassShaOwnTy1\" checked  />\n    <label for=\"PassShaOwnTy1\">");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.All_Administrators", new Object[] {}));
      out.write("</label><br>\n\t<input type=\"checkbox\" name=\"shaemailbutton\" id=\"shanotifyMailid\" />\n\t<label for=\"shanotifyMailid\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids", new Object[] {}));
      out.write("</label>\n\t&nbsp;&nbsp;<input type=\"text\"  name=\"shamailid\" id=\"shamailid_id\" class=\"txtbox\" height=\"20\" validatemethod=\"isEmailValidWithSingleQuote\" errormsg=\"");
      out.print(I18N.getMsg("jsp.ScheduleReport.Please_enter_a_valid_email", new Object[] {}));
      out.write("\"  size=\"25\" id=\"shaMailId\" value=\"\" onChange=\"checkEmailCheckBox()\"/>\n<div id=\"shaotherMailId\" class=\"plaintxt\" style=\"padding-left:20px;margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails", new Object[] {}));
      // Proceed is a plain button calling submitDiscovery with the form, not a native submit, so
      // pressing it does not post the form directly.
      out.write("</div>\n</div>\n</td>\n   \n  </tr>\n</table>\n</td></tr>\n<tr><td align=\"center\">\n<div style=\"margin:0 auto;width:300px\"><button id=\"discover_button\" type=\"button\" onclick=\"submitDiscovery(this.form)\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.Unpack.Proceed", new Object[] {}));
      out.write("</em></span></button>&nbsp;&nbsp;&nbsp;&nbsp;<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[] {}));
      out.write("</em></span></button></div>\n</td></tr></table>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; for any other failure, output already sent to the
      // client is flushed, while output not yet committed is discarded so a partial page is not
      // mixed with the error response.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        if (_jspx_page_context != null) {
          // Passes the failure to the page context's error handling; without a page context, which
          // happens when getPageContext itself failed, the throwable is wrapped in a
          // ServletException instead.
          _jspx_page_context.handlePageException(t);
        } else {
          throw new ServletException(t);
        }
      }
    } finally {
      // Runs on success and on every failure path, returning the page context and its writer to
      // the factory after each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
