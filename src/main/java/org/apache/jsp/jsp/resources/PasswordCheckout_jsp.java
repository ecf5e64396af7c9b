/*
 * Renders the password checkout dialog as an HTML fragment for one password of one resource
 * account. A request first passes an HTTP method check, then gets a page context whose writer
 * carries all output; the view context and theme directory are read from request attributes, and a
 * PERSONALIZE choice may be kept in the session. Script flags for the server's replication state
 * are written, then request parameters are parsed and checkout timeout and in-use status are
 * looked up. Finally it writes a passwordCheckout script function that posts the choice through a
 * CSRF-aware Ajax helper, followed by a form whose content depends on whether the password is in
 * use. Any failure goes to the catch block, which clears or flushes the buffer and hands the error
 * to the page context.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class PasswordCheckout_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance; it supplies page contexts in _jspService and the
   * application context in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long stamp that the container compares against the
   * fragment to decide whether this page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, filled once in the static blocks and handed to the runtime
   * through getPackageImports and getClassImports.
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
   * Runs once before the first request, so both fields are set before _jspService uses the
   * container.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Other methods get a 405, but an ERROR dispatch is let through whatever its method, so the
    // page can still render as part of error handling.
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
      // No error page URL, a session is required, an 8192-byte buffer and autoflush on; the buffer
      // size matters to the catch block, which clears it when nothing has been committed.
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
      // VIEW_CTX must be set by the caller; if it is absent the next line throws a
      // NullPointerException, which ends in the catch block.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String THEME_DIR =(String) request.getAttribute("THEME_DIR");
      String referenceID = viewContext.getReferenceId();
      // Only the exact strings TRUE and FALSE change the session; any other value, or none, leaves
      // a previous choice in place.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
          session.setAttribute("PERSONALIZE","TRUE");
      if( request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE"))
          session.setAttribute("PERSONALIZE","FALSE");
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	Object userName = request.getUserPrincipal().getName();
	// The css.path system property wins over THEME_DIR; if neither is set the concatenation yields
	// the string null. The first request that finds the property unset stores its value, so every
	// later request in the JVM uses that path.
	String csspath = System.getProperty("css.path", THEME_DIR + "");
	if( System.getProperty("css.path")==null){
		System.setProperty("css.path",csspath);
	}


String submitType = "submit";
String slaveTitle = "";
String submitClass="save_btn";
String nextClass="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType="button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

// Each flag reaches the browser as the string 'true' or 'false', not a boolean, so client scripts
// must compare against the string.
if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
} 
      out.write("\n\n\n\n");

	// Long(String) throws NumberFormatException for a missing or non-numeric value, e.g.
	// ROWID=abc, and that exception is rendered through handlePageException instead of the dialog.
	long resourceID = new Long(request.getParameter("RESOURCEID")).longValue();
	long passwdId = new Long(request.getParameter("PASSWDID")).longValue();
	long accId = new Long(request.getParameter("ACCID")).longValue();
	long rowIdx = new Long(request.getParameter("ROWID")).longValue();
	String accName = request.getParameter("ACCNAME");
	String resourceName = request.getParameter("RESNAME");
	String osType = request.getParameter("OSTYPE");
	// Only a value equal to true, ignoring case, yields true; a missing parameter yields false.
	boolean isUserCheck =new Boolean(request.getParameter("ISUSERCHECK")).booleanValue();
	boolean isresourceDetails =new Boolean(request.getParameter("ISRESOURCEDETAILS")).booleanValue();

	PersistenceHandler.getUserId(request) ;
	// A timeout of 0 selects the exclusive-access message that carries no time value further down.
	int chkTimeout = AccessControlUtils.getCheckoutTimeout(resourceID);
        boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
        // When the AccessControl setting is enabled the lookup is skipped and the password is
        // always treated as not in use.
        boolean isPasswordInUse =accessControl==true?false:AccessControlUtils.isPasswordInUse(passwdId);    

      // Server values go through encodeJavaScript before being placed inside string literals, and
      // the browser then applies encodeURIComponent to the names. For passwdId 5, reason x,
      // RESOURCEID 7, the query starts &PASSWDID=5&REASON=x and continues with the fixed server
      // values.
      out.write("\n<script>\nfunction passwordCheckout(passwdId,elem)\n{\n\tvar reason = document.getElementById('REASON_ID').value;\n\tvar resName = encodeURIComponent(\"");
      out.print(IAMEncoder.encodeJavaScript(resourceName));
      out.write("\");\n\tvar accName = encodeURIComponent(\"");
      out.print(IAMEncoder.encodeJavaScript(accName));
      out.write("\");\n\tvar param = \"&PASSWDID=\" + passwdId +\"&REASON=\"+reason +\"&OSTYPE=");
      out.print(IAMEncoder.encodeJavaScript(osType));
      out.write("&ISUSERCHECK=");
      out.print(isUserCheck);
      out.write("&RESOURCEID=");
      out.print(resourceID);
      out.write("&ACCID=");
      out.print(accId);
      out.write("&ROWID=");
      out.print(rowIdx);
      out.write("&RESNAME=\"+resName+\"&ACCNAME=\"+accName+\"&ISRESOURCEDETAILS=");
      out.print(isresourceDetails);
      // The callback writes the trimmed response HTML into the element PasswordRetreival_ followed
      // by the row index, e.g. PasswordRetreival_3, so the host page must hold an element with
      // that id, and then closes the dialog.
      out.write("\";//NO I18N\n\tvar PasswordCheckoutResponse = function(response,reqOptions)\n\t{\n\t \tvar res = trim(response.getOnlyHtml());\n\t\tdocument.getElementById('PasswordRetreival_'+");
      out.print(rowIdx);
      out.write(").innerHTML=res;\n\t\tcloseDialog(null,elem);\n\t}\n\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=passwordCheckout\",PARAMETERS:param,ONSUCCESSFUNC:PasswordCheckoutResponse});//NO I18N\n        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AccessControlAjaxResponse.jsp?RequestType=passwordCheckout\",param,PasswordCheckoutResponse);//NO I18N\n}\n</script>\n");
      out.write("<form name=\"PasswordRequestForm\" style=\"margin:0px;padding:0px;\">\n<table align=center cellpadding=\"3\" width=\"100%\" cellspacing=\"0\" >\n");
      out.write("\t<tr>\n\t\t<td colspan=\"3\" height=\"10\"></td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"25%\" nowrap>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</td>\n\t\t<td width=\"30\" align=\"center\"> :</td>\n\t\t<td width=\"*\" nowrap align=\"left\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_ico.gif\">&nbsp;");
      // Each value uses the encoder for its context: encodeHTML for text in the body and
      // encodeHTMLAttribute inside the value attribute.
      out.print(IAMEncoder.encodeHTML(resourceName));
      out.write("\n\t\t\t<input name=\"RESOURCE_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(resourceName));
      out.write("\" type=\"HIDDEN\">\n\t\t\t<input name=\"RESOURCEID\" value=\"");
      out.print(resourceID);
      out.write("\" type=\"HIDDEN\">\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"25%\" nowrap>");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</td>\n\t\t<td width=\"30\" align=\"center\"> :</td>\n\t\t<td width=\"*\" nowrap><img src=\"");
      out.print(csspath);
      out.write("/images/resource_description.gif\">&nbsp;");
      out.print(IAMEncoder.encodeHTML(accName));
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"3\" height=\"10\" valign=\"bottom\">\n\t\t\t<div class=\"grad_shad\" height=\"10\"></div>\n\t\t</td>\n\t</tr>\n\t");
// When the password is in use only a warning and an OK button are rendered; no REASON_ID textarea
// and no Check Out button exist, so passwordCheckout cannot be invoked from this form.
if(isPasswordInUse){
      out.write("\n\t\t<tr>\n\t\t\t<td colspan=\"3\" style=\"line-height:25px;\">\n\t\t\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/warning_ico.gif\">&nbsp;\n\t\t\t\t<span style=\"color:#FF0000;\">");
      out.print(I18N.getMsg("java.AccessControlUtils.Password_is_currently_used_by"));
      out.write("</span>\n\t\t\t</td>\n\t\t</tr>\n\t");
}else{
      out.write("\n\t<tr>\n\t\t<td colspan=\"3\" style=\"line-height:25px;\">\n\t\t\t");
      // With chkTimeout 30, the message key with timeout is formatted with the argument 30; with 0
      // the plain key is used.
      if (chkTimeout != 0) {
      out.write("\n\t\t\t");
      out.print(I18N.getMsg("jsp.resources.PasswordCheckout.You_will_have_exclusive_access_with_timeout",new Object[]{ new Integer(chkTimeout) }));
      out.write(" \n\t\t\t");
} else {
      out.write("\n\t\t\t");
      out.print(I18N.getMsg("jsp.resources.PasswordCheckout.You_will_have_exclusive_access"));
      out.write(" \n\t\t\t");
}
      // The reason row carries the hide class, yet passwordCheckout still reads REASON_ID, so an
      // untouched textarea sends REASON with an empty value.
      out.write("\n\t\t</td>\n\t</tr>\n\t<tr class=\"hide\">\n\t\t<td colspan=\"3\" style=\"line-height:25px;\">\n\t\t\t<strong>");
      out.print(I18N.getMsg("jsp.resources.PasswordCheckout.Reason_for_Checkout"));
      out.write("</strong> <br>\n\t\t\t<textarea id=\"REASON_ID\" cols=52 rows=5 class=\"txtbox\"></textarea>\n\t\t</td>\n\t</tr>\n\t");
}
      out.write("\n\t<tr>\n\t\t<td colspan=\"3\" id=\"Password_Request_Release_Button\" height=\"20\" style=\"padding-top:5px;\" align=\"center\" valign=\"bottom\">\n\t\t");
if(isPasswordInUse){
      out.write("\n\t\t\t<button type=\"button\" onClick=\"closeDialog(null,this);\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t\t");
}else{
      // passwdId is printed as a bare numeric literal into the onClick call, so it needs no
      // escaping.
      out.write("\n<button  type=\"button\" class=\"uni_button\" onClick=\"passwordCheckout(");
      out.print(passwdId);
      out.write(",this);\"><span><em>");
      out.print( I18N.getMsg("jsp.PasswordCheckout.Check_Out"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog(null,this);\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n\t\t");
}
      out.write("\n</td>\n</tr>\n</table>\n</form>\n  \n  \n  \n  \n");
} catch (Throwable t) {
      // SkipPageException ends the page without error handling. For other errors a committed
      // response is flushed, since its headers are already sent, while an uncommitted buffer is
      // cleared so the partial dialog is not sent ahead of the error output.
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
      // Runs on every path, including after errors, so the page context always goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
