/*
 * Serves a page that sends the browser to a resource's stored URL, filling in placeholders from
 * the resource and account named by the RESID and ACCID request parameters. Names, DNS names and
 * the account name are substituted into the URL's %RESOURCE_NAME%, %DNS_NAME% and %ACCOUNT_NAME%
 * markers. A URL containing %PASSWORD% is turned into a self-submitting POST form, with the
 * account name, password and other query pairs as hidden fields. Any other URL is opened through a
 * JavaScript location.replace. The static sets and maps are only reported back to the Jasper
 * runtime through the three getters.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class InvokeURL_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to a timestamp that the runtime compares to decide whether
    // the page must be rebuilt.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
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

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can still render whatever method
    // triggered it.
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
      // Arguments request a session, an 8192-byte buffer and autoflush, so output is held until
      // the buffer fills or the page ends, which lets the catch block still clear it.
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
      // VIEW_CTX must already be set by the view framework; without it getUniqueId throws and the
      // page goes to the catch block.
      ViewContext resViewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String resId = resViewContext.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      String viewConfigName = resViewContext.getReferenceId();
      // The session flag changes only for exactly "TRUE" or "FALSE"; any other value or a missing
      // parameter leaves the previous setting.
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
      session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
      session.setAttribute("PERSONALIZE","FALSE");
      }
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
 // Requires an authenticated request, since getUserPrincipal is dereferenced directly.
 String loginUserName = request.getUserPrincipal().getName(); 
 // css.path is a JVM-wide property seeded from the first request's THEME_DIR and then kept for all
 // later requests; a missing attribute concatenates to the text "null".
 String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR")); 
 if(System.getProperty("css.path") == null){ 
	System.setProperty("css.path", csspath);
 }
	String submitBtnType = "submit";
	String submitBtnSlaveMsg = "";
	String submitBtnCSSClass = "save_btn";
	String nextBtnCssClass = "next_spl";
	// On replica nodes submit buttons become plain buttons with a warning tooltip and disabled
	// styles, so forms cannot be posted from them.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)
	{
		submitBtnType="button";
		submitBtnSlaveMsg="onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitBtnCSSClass="save_btn_disabled";
		nextBtnCssClass = "nextd_spl";
	}
	// Each flag is written as a JavaScript string 'true' or 'false', not a boolean, so scripts
	// must compare against the string.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave())
	{
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer())
	{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else
{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
	if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave())
	{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
	if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave())
	{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write("\n\n\n");

	String resourceId = request.getParameter("RESID");
	String accountId = request.getParameter("ACCID");

	// RESID must be a numeric id; a missing or non-numeric value throws NumberFormatException,
	// handled by the catch block. Element 0 of the details list is the stored URL.
	ArrayList resourceDetails = PMPUtils.getResourceDetails(new Long(resourceId));
	String resourceurl = (String)resourceDetails.get(0);
	String colValue = null;

	// An empty or blank stored URL writes nothing beyond the header output.
	if(resourceurl != null && !resourceurl.trim().equals("")) {
		String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
		String dnsName = com.adventnet.passtrix.ResourceUtils.getDNSName(new Long(resourceId));
		String accountName = com.adventnet.passtrix.PMPUtils.getAccountName(new Long(accountId));
		resourceurl = resourceurl.replaceAll("\\%RESOURCE_NAME\\%",com.adventnet.passtrix.client.util.ClientUtil.escapeString(resourceName));
		resourceurl = resourceurl.replaceAll("\\%DNS_NAME\\%",com.adventnet.passtrix.client.util.ClientUtil.escapeString(dnsName));

		// URLs with a password marker are posted as a form so the secret travels in the request
		// body rather than the address bar.
		if(resourceurl.indexOf("%PASSWORD%")!=-1) 
		{
			String password = "";
	                Long userId = PersistenceHandler.getUserId(request);
			Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
			// The password stays "" unless the account has a password id, the access check returns
			// PASSWORD_CAN_BE_USED, and the user is a super admin or the password's owner.
			if(passwdId != null && AccessControlUtils.isChangePasswordAllowed(passwdId.longValue(), userId.longValue()) == AccessControlUtils.AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber)
			{
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
                		if(isSuperAdmin){
					password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId)));
        			}
				else if(PasswordUtils.isPasswordOwner(passwdId,request)){
					password = PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(new Long(accountId)));
			 	}
			
				if(password == null)
	                		password = "";
			}
		
			String passParam = null;
			String nameParam = null;
			String paramURL = null;

			Hashtable paramsList = new Hashtable();
			// Only a URL with exactly one '?' gets query handling; with no '?' or several,
			// paramURL stays null and only the part before the first '?' is used.
			String resourceUrlSplit[] = resourceurl.split("\\?");
			String domainURL = resourceUrlSplit[0];
			if(resourceUrlSplit.length == 2) {
				paramURL = resourceUrlSplit[1];
			}

			if(paramURL != null) {
				String resourceUrlVal[] = paramURL.split("&");
				int resourceUrlValSize = resourceUrlVal.length;
				int k = 0;
				for (int i = 0; i < resourceUrlValSize; i++) {
					String resUrlParams = resourceUrlVal[i];

					if(resUrlParams.indexOf("%PASSWORD%") != -1) {
						passParam = resUrlParams.replaceAll("=\\%PASSWORD\\%","");
						passParam = passParam.trim();
					} else if(resUrlParams.indexOf("%ACCOUNT_NAME%") != -1) {
						if(resUrlParams.indexOf("?") != -1) {
							resUrlParams = resUrlParams.substring(resUrlParams.indexOf("?") + 1);
						}
						nameParam = resUrlParams.replaceAll("=\\%ACCOUNT_NAME\\%","");
						nameParam = nameParam.trim();
					} else if(!resUrlParams.trim().equals("")) {
						String key1 = "paramName" + k;
			 			String key2 = "paramValue" + k;
						// A pair without '=' such as "debug" stores an empty value; extra '='
						// signs mean only the first two pieces are kept.
						String paramVal[] = resUrlParams.split("=");
						paramsList.put(key1,paramVal[0]);
			                	if(paramVal.length == 2) {
                        				paramsList.put(key2,paramVal[1]);
						} else 	{
							paramsList.put(key2,"");
						}
						// k numbers only the ordinary pairs, so their keys stay contiguous from 0
						// whatever positions the marker pairs held.
						k++;
					}
				}

				paramURL = paramURL.replaceAll("=\\%PASSWORD\\%","");
				paramURL = paramURL.replaceAll("=\\%ACCOUNT_NAME\\%","");

				if(nameParam != null) {
					paramURL = paramURL.replaceAll("&" + nameParam,"");
					paramURL = paramURL.replaceAll(nameParam,"");
				}

				if(passParam != null) {
					paramURL = paramURL.replaceAll("&" + passParam,"");
					paramURL = paramURL.replaceAll(passParam,"");
				}
				// Rebuilds the URL from the remaining pairs; for the example above paramURL
				// becomes "lang=en" plus leftover separators.
				resourceurl = domainURL + "?" + paramURL;
			}

			// The form action is only the part before '?'; ordinary query pairs are sent as hidden
			// fields instead, so the assembled query is not used.
			resourceurl = domainURL;
			
			out.write("\n<form name=\"InvokeURL\" action=\"");
			// Every value written into the form is HTML-attribute encoded, since names, values and
			// the password come from stored data.
			out.print(IAMEncoder.encodeHTMLAttribute(domainURL));
			out.write("\" method=\"POST\">\n");
			if(passParam != null) {
				out.write("\n<input type=\"hidden\" name=\"");
				out.print(IAMEncoder.encodeHTMLAttribute(passParam));
				out.write("\" value=\"");
				out.print(IAMEncoder.encodeHTMLAttribute(password));
				out.write("\" />\n");
			}
			if(nameParam != null) {
				out.write("\n<input type=\"hidden\" name=\"");
				out.print(IAMEncoder.encodeHTMLAttribute(nameParam));
				out.write("\" value=\"");
				out.print(IAMEncoder.encodeHTMLAttribute(accountName));
				out.write("\" />\n");
			}	
			
			int paramsListSize = paramsList.size();
			if(paramsListSize != 0) {
        			// Each ordinary pair added two table entries, so half the size is the pair
        			// count; the example's size 2 gives one field, lang=en.
        			for(int l = 0 ;l  < paramsListSize/2; l++){
                			String KEY1 = "paramName"  + l;
					String KEY2 = "paramValue" + l;
					String fieldName = (String)paramsList.get(KEY1);
					String fieldValue = (String)paramsList.get(KEY2);
					out.write("\n        <input type=\"hidden\" name=\"");
					out.print(IAMEncoder.encodeHTMLAttribute(fieldName));
					out.write("\" value=\"");
					out.print(IAMEncoder.encodeHTMLAttribute(fieldValue));
					out.write("\" />\n        ");
					 } 
			}
			out.write('\n');
			
			// The CSRF cookie value is echoed as the pmpcp field, and the inline script submits
			// the form as soon as it loads.
			String csrfToken = SecurityUtil.getCSRFCookie(request);
			
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(csrfToken);
out.write("'/>\n\n</form>\n<script>\n\tdocument.InvokeURL.submit();\n</script>\n");
}else{
			// Without a password marker the account name goes straight into the URL rather than
			// into a form field.
			resourceurl = resourceurl.replaceAll("\\%ACCOUNT_NAME\\%",ClientUtil.escapeString(accountName));
			if(resourceurl.trim().startsWith("www.")){
				resourceurl = "http://" + resourceurl.trim();
			}
// location.replace swaps the current history entry, so Back does not return to this redirect page;
// the URL is JavaScript-encoded because it sits inside a quoted string.
out.write("\n<script>\n\tlocation.replace('");
out.print(IAMEncoder.encodeJavaScript(resourceurl));
out.write("');\n</script>\n");
}
} 
out.write("\n\n  \n");
} catch (Throwable t) {
      // SkipPageException is a deliberate stop and is passed over silently; other errors discard
      // buffered output if nothing was sent yet, otherwise flush it, before the page exception
      // handler runs.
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
      // Runs on every path, including early failures where the context is still null, so the page
      // context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
