/*
 * Renders a dialog form for attaching one private key file, its password and a login option to
 * accounts the user has selected, posting multipart data to BulkConfigurePrivateKey.do. The
 * container calls _jspInit once, then _jspService for each request. _jspService checks the HTTP
 * method and obtains a page context. It then reads the view context and user from the request,
 * records personalization choices in the session, and emits JavaScript flags for the server's
 * role. Last it writes the client script, the form with its CSRF field, and a call that collects
 * the selected account ids. Any failure while writing goes to the page context's exception
 * handling, and the page context is released in the finally block.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings({"serial","unused"})
public final class BulkConfigurePrivateKey_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

	// Shared factory used to obtain and release each request's page context and, in _jspInit, the
	// application's expression factory.
	private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

	private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;
	static {
		// Fragment paths keyed to Long stamps, exposed through getDependants; the capacity of 3
		// matches the three entries put below.
		_jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
		_jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
		_jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
		_jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
	}

	// Filled once in the static block below and returned as is by getPackageImports and
	// getClassImports.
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
		_jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
	}

	// Both are set in _jspInit from the servlet config and are not read again in this class.
	private javax.el.ExpressionFactory _el_expressionfactory;
	private org.apache.tomcat.InstanceManager _jsp_instancemanager;

	// Returns the static map itself rather than a copy, so every caller shares one instance.
	public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
		return _jspx_dependants;
	}

	public java.util.Set<java.lang.String> getPackageImports() {
		return _jspx_imports_packages;
	}

	public java.util.Set<java.lang.String> getClassImports() {
		return _jspx_imports_classes;
	}

	// Both lookups go through getServletConfig(), so this must run after the servlet has been
	// initialised with its config.
	public void _jspInit() {
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	public void _jspDestroy() {
	}

	public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
		throws java.io.IOException, javax.servlet.ServletException {

		final java.lang.String _jspx_method = request.getMethod();
		// Only GET, POST and HEAD are served. Any other method, for example PUT, gets a 405 unless
		// the request is an error dispatch, which passes whatever its method.
		if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
				&& !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
			// The arguments give no error page URL, a session, an 8192-character buffer and
			// autoflush, so the page can reach the session and write through out.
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
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");
			out.write("\n");

	// The view context is read from the VIEW_CTX request attribute and dereferenced at once, so
	// the page relies on it being set before this runs.
	ViewContext viewCtx  = (ViewContext)request.getAttribute("VIEW_CTX");
	String moduleName =viewCtx.getUniqueId();
	String themeName = (String)request.getAttribute("THEME_DIR");
	String refID=viewCtx.getReferenceId();

	// Only the exact strings TRUE and FALSE are stored in the session. Any other value, a
	// lowercase "true", or a missing parameter leaves the existing session attribute unchanged.
	if(request.getParameter("PERSONALIZE")!=null &&request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}

	if(request.getParameter("PERSONALIZE")!=null &&request.getParameter("PERSONALIZE").equals("FALSE")){

		session.setAttribute("PERSONALIZE","FALSE");
	}

	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");
	out.write("\n");

	// Requires an authenticated request, since the principal is dereferenced without a check.
	String userName= request.getUserPrincipal().getName();
	// An existing css.path system property wins. Otherwise THEME_DIR is turned into a string by
	// concatenation, so a missing attribute yields "null". The value is then stored JVM-wide, so
	// the first request to reach this point fixes it for all later requests.
	String csspath=System.getProperty("css.path","" + request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path")==null)
	{
		System.setProperty("css.path",csspath);
	}
	String bttnType="submit";
	String bttnOnMouse = "";
	String bttnClass = "save_btn";
	String bttnNextClass = "next_spl";
	// On a slave or MSSQL slave, the button settings switch to a plain button, a red tooltip with
	// a localized "not permitted" message, and disabled style classes.
	if( (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave()) ){
		bttnType = "button";
		bttnOnMouse = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		bttnClass = "save_btn_disabled";
		bttnNextClass = "nextd_spl";
	}
	// Each of the four role checks writes one script block defining a global variable that holds
	// the string 'true' or 'false', not a boolean, so client code must compare strings.
	if (ClientUtil.isSlave()) {
	
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	
	} else {
	
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	
	}
	
	out.write("\n");

	if (ClientUtil.isSlaveServer()) {
	
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	
	} else {
	
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	
	}
	
	out.write("\n");

	if (ClientUtil.isMSSQLSlave()){
	
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	
	} else {
	
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	
	}
	
	out.write("\n");

	if (ClientUtil.isPGSQLSlave()){
	
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	
	} else {
	
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	
	}
	
	out.write("\n");
	out.write("\n");
	// addPrivateKey trims the chosen file name. If it is empty, it shows a localized alert next to
	// the file input and stops. Otherwise it submits the form through AjaxAPI. The password is not
	// checked, so an empty password is sent as is.
	out.write("\n<script>\nfunction addPrivateKey() {\n\tvar pkFile = trim(document.BulkConfigurePrivateKey.privateKey.value);\n    var pkPass = trim(document.BulkConfigurePrivateKey.privateKeyPass.value);\n\tif(pkFile==\"\") {\n\t\tshowCustomMessage(\"");
      out.print(I18N.getMsg("jsp.CreateResource.File_name_cannot_empty"));
      // configurePKResult closes the dialog and hides the mc_msg element after 5000 ms.
      // collectParams tries table models in a fixed order: BulkEditSearchResult with column
      // PTRX_AID first, then several resource and group views with RESOURCEID or GROUPID. The
      // first model that is defined decides the column.
      out.write("\", document.getElementById('privateKey'), \"customAlert\");//NO I18N\n\t\treturn false;\n\t}\n\tvar formElem = document.BulkConfigurePrivateKey;\n\treturn AjaxAPI.submit(formElem);\n}\nfunction configurePKResult(response,reqOptions){\n\tcloseDialog();\n    //document.getElementById('mapiFrame').contentWindow.location.reload(true);\n    setTimeout(\"parent.document.getElementById('mc_msg').className='hide';\",5000);\n}\nfunction collectParams()\n{\n\tvar tbModel = getTableModel(\"BulkEditSearchResult\");//NO I18N\n    var colIndex;\n    var colName = \"PTRX_AID\";//NO I18N\n    if(tbModel==undefined) {\n\t\ttbModel = getTableModelPMP(\"ResourceView\"); //NO I18N\n    \tcolName = \"RESOURCEID\";//NO I18N\n\t}\n    if(tbModel==undefined) {\n\t\ttbModel = getTableModel(\"GroupView\"); //NO I18N\n        colName = \"GROUPID\";//NO I18N\n\t}\n\tif(tbModel==undefined) {\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\"); //NO I18N\n        colName = \"RESOURCEID\";//NO I18N\n\t}\n\tif(tbModel==undefined) {\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\"); //NO I18N\n                colName = \"RESOURCEID\";//NO I18N\n");
	// Only PTRX_AID values become hidden ACCOUNTID inputs. The first one replaces the div's
	// content and later ones are appended. For example, selecting rows with ids 5 and 9 yields two
	// inputs. Resource or group ids add nothing. The form posts as multipart through an iframe and
	// calls configurePKResult on success.
	out.write("\t}\n\tif(tbModel==undefined) {\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\"); //NO I18N\n        colName = \"RESOURCEID\";//NO I18N\n\t}\n    colIndex = tbModel.getColumnIndex(colName);//NO I18N\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null && colName == \"PTRX_AID\") {\n\t\t\tif(i==0) {\n\t            var params=\"<input type=hidden name=ACCOUNTID value=\"+colVal+\">\";\n\t            document.getElementById('accountIds').innerHTML=params;\n\t             \n\t\t\t} else {\n\t\t\t\tvar params=\"<input type=hidden name=ACCOUNTID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('accountIds').innerHTML= document.getElementById('accountIds').innerHTML +params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n</script>\n<form onsuccessfunc=\"configurePKResult\" useiframe=\"true\" enctype=\"multipart/form-data\" id=\"BulkConfigurePrivateKey\" name=\"BulkConfigurePrivateKey\" method=\"POST\" setfailedfocus=\"false\"  alerttype=\"Custom\"  action=\"BulkConfigurePrivateKey.do\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
      out.write("        ");
      out.write("\n");
      out.write("\n");
      // The CSRF cookie value is echoed in the hidden pmpcp field, so the POST carries it in the
      // body as well as in the cookie.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write("\n");
      out.write("\n");
      out.write("\t<div id=\"accountIds\" class=\"hide\"></div>\n\t<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"3\">\n\t\t<tr height=\"35\">\n\t\t\t<td align=left class=\"textrow\" height=\"20\" width=\"40%\">");
      // Every label and button text is a localized message looked up by key at render time.
      out.print(I18N.getMsg("jsp.resources.EditResource.Private_key"));
      out.write("</td>\n\t\t\t<td align=left class=\"textrow\" width=\"5%\">:</td>\n\t\t\t<td width=\"55%\"><input type=\"file\" id=\"privateKey\" name=\"privateKey\" class=\"txtbox\" height=\"20\" size=\"17\" \"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=left class=\"textrow\" height=\"20\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Private_Key_Password"));
      out.write("</td>\n\t\t\t<td align=left class=\"textrow\">:</td>\n\t\t\t<td><input type=\"password\" id=\"privateKeyPass\" name=\"privateKeyPass\" class=\"txtbox\" height=\"20\" size=\"17\"></td>\n\t\t</tr>\n\t\t");
      out.write("\n\t\t<tr height=\"35\">\n\t\t\t<td colspan=\"3\" align=\"center\">\n\t\t\t\t<input type=\"checkbox\" id=\"privateKeyLogin\" name=\"privateKeyLogin\">\n\t\t\t\t<label for=\"privateKeyLogin\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_to_login_to_this_account"));
      out.write("</label>\n\t\t\t</td>\n\t\t</tr>");
      // Both buttons are type=button, so the form is sent only through addPrivateKey's check;
      // Cancel just closes the dialog.
      out.write("\n\t\t<tr>\n\t\t\t<td colspan=\"3\" align=\"center\" height=\"20\">\n\t\t\t\t<button  type=\"button\" class=\"uni_button\" onclick=\"addPrivateKey()\"><span><em>");
      out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.Add"));
      out.write("</em></span></button>\n\t\t\t\t<button  type=\"button\" class=\"uni_button\" onclick=\"closeDialog()\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</form>\n");
      // Runs once while the page loads, after the accountIds div exists, so the account ids are
      // taken from the selection when the dialog opens, not when it is submitted.
      out.write("<script>\n\tcollectParams();\n</script>\n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without further handling. For other errors, already
      // committed output is flushed, while uncommitted output is cleared so error output does not
      // follow a partial page. IOExceptions during this step are ignored. The error then goes to
      // handlePageException, or is wrapped in a ServletException if no page context was obtained.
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
      // Runs after success, after a handled error and after the early return inside try, giving
      // the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
