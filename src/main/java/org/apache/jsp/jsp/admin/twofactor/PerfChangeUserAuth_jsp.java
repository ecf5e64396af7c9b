/*
 * Renders a confirmation dialog that turns user authentication on or off for a chosen set of
 * users, posted as an Ajax form to ChangeUserAuth.ve. _jspService checks the HTTP method, stores
 * an optional PERSONALIZE flag in the session, and writes JavaScript flags that describe the
 * server's slave role. It then builds the user list from the USERID request values, dropping ids
 * for which PMPAPIUtils.isCliUserExists is true and the requesting user's own id. Each remaining
 * user becomes a pre-checked checkbox. The Enable and Disable buttons call the inline
 * changeUserAuth script, which copies checked ids into hidden EnabledUser or DisabledUser inputs
 * before submitting, while demo and slave modes replace those click handlers with tooltips.
 */
package org.apache.jsp.jsp.admin.twofactor;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the page; the static collections below are built once, shared by all instances,
 * and returned unchanged by getDependants, getPackageImports and getClassImports.
 */
public final class PerfChangeUserAuth_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps the path of each included fragment to a long value; the container reads it through
    // getDependants, and the capacity 3 matches the three entries.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package and class import sets are filled in static initializers, so they are complete before
    // any instance answers getPackageImports or getClassImports.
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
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
    // _jspInit runs before any request, so _jspService can rely on the expression factory and
    // instance manager taken from this servlet's config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch passes with any method;
    // any other method gets a 405 and no page output.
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
      // The page context is created with session support and an 8192-character autoflush buffer,
      // so output stays uncommitted until the buffer fills, which lets the catch block discard
      // partial output.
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
      // VIEW_CTX must already be set as a request attribute, since vctx is dereferenced on the
      // next line.
      ViewContext vctx=(ViewContext)request.getAttribute("VIEW_CTX");
String uniqueid=vctx.getUniqueId();
String themesDir = (String)request.getAttribute("THEME_DIR");
String details = vctx.getReferenceId();
// Only the exact values TRUE or FALSE change the session's PERSONALIZE attribute; a missing
// parameter or any other value leaves it as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");}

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

        final String userName = request.getUserPrincipal().getName();
        
        // css.path is a JVM-wide system property. The first request that finds it unset stores its
        // own THEME_DIR there, and later requests read that stored value instead of their own
        // theme directory.
        final String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
        if(System.getProperty("css.path")== null){
            System.setProperty("css.path",csspath);
        }
        
    String submitType="submit";
    String slaveTitle="";
    String submitClass="save_btn";
    String nextClass="next_spl";
  // On a slave, by either check, slaveTitle becomes a tooltip handler, and the Enable and Disable
  // buttons further down print it in place of their click handlers.
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
    submitType="button";
    slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass="save_btn_disabled";
    nextClass="nextd_spl";
  }
  // Each of the four role checks below defines a global JavaScript string variable, 'true' or
  // 'false', that client scripts can read.
  if(ClientUtil.isSlave()) { 

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
 if(ClientUtil.isSlaveServer()) { 

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
      out.write("\n\n\n\n");

// VIEWNAME names the opener view and is only printed HTML-attribute encoded, as the form target
// suffix and the forwardurl prefix.
String view = request.getParameter("VIEWNAME");

      // The inline changeUserAuth walks checkboxes usrId0 through usrId(usrIdLength-1), so
      // usrIdLength must equal the number of rendered rows. For each checked box it adds a hidden
      // input named by isEnable (EnabledUser or DisabledUser) that carries the user id. With
      // nothing checked it shows ErrorDiv for 3000 ms and does not submit.
      out.write("\n<script>\n    function changeUserAuth(formObj, usrIdLength, isEnable)\n    {\n        var checked = false;\n        var hiddenDiv = document.getElementById('HiddenDiv');\n        for(var i=0;i<usrIdLength;i++) {\n            if(document.getElementById(\"usrId\"+i).checked) {\n                var inputEle = document.createElement('input');\n            \tinputEle.type=\"hidden\";\n            \tinputEle.name=isEnable;\n            \tinputEle.id=isEnable;\n            \tinputEle.value = document.getElementById(\"usrId\"+i).value;\n            \tinputEle.innerHTML = document.getElementById(\"usrId\"+i).value;\n            \thiddenDiv.appendChild(inputEle);\n                checked = true;\n            }\n        }\n    \tif(!checked) {\n            document.getElementById('ErrorDiv').className=\"show\";\n            document.getElementById(\"message\").innerHTML= I18N.getMsg(\"js.general.UserAuthChange.Atleast_one_user_should_be_selected\");\n            setTimeout(\"document.getElementById('ErrorDiv').className='hide';\",3000);\n            return false;\n        } else {\n        \tAjaxAPI.submit(formObj);\n        }\n    }\n</script>\n");
// Keeps only the USERID values for which PMPAPIUtils.isCliUserExists returns false. Each value
// must parse as a long, otherwise the NumberFormatException reaches the catch block below.
String[] ids1 = AuthorizationUtil.getParameterValues(request,"USERID");
String[] ids =null;
List<String> tempList = new ArrayList<String>();
for(String elem:ids1){	
	if(!PMPAPIUtils.isCliUserExists(Long.parseLong(elem))){
		tempList.add(elem);
	}
}

ids = tempList.toArray(new String[0]);


int usrIdLength = 0; 
String[] usrs = null;
// The requesting user's id as a string, compared below by string equality against the submitted
// ids.
String userId = String.valueOf(PersistenceHandler.getUserId(request));
if(ids!=null) {
	List<String> list = new ArrayList<String>(Arrays.asList(ids));
	// Leaves the requesting user out of the list; List.remove drops only the first match. Example:
	// ids {"5","7","9"} with userId "7" gives usrs {"5","9"} and usrIdLength 2.
	list.remove(userId);
    usrs = list.toArray(new String[0]);
    usrIdLength = usrs.length;
}

      out.write("\n<form name=\"PerfChangeUserAuth\" action=\"ChangeUserAuth.ve\" target=\"_opener_view_");
      out.print( IAMEncoder.encodeHTMLAttribute(view));
      out.write("\" forwardurl=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(view) );
      out.write(".cc\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\">\n    ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is sent back as the pmpcp form field with the Ajax post.
      out.print(SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      // ErrorDiv and its message span start hidden; changeUserAuth fills the message and switches
      // the class to show it.
      out.write("\n    <div style=\"height:18px;margin-top:4px\" align=\"center\">\n    <div id=\"ErrorDiv\" class=\"hide\" style=\"\">\n        <span id=\"Error\" style=\"background-color:#FFD554; border:1px solid #E5AD01; padding: 3px 7px\">\n        \t<img src=\"");
      out.print(csspath);
      out.write("/images/error.gif\" width=\"16\" height=\"16\" valign=\"absmiddle\" id=\"ErrorImg\">&nbsp;\n        \t<span id=\"message\"></span>\n        </span>\n    </div>\n    </div>\n    <div style=\"margin:2px 0 7px\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.PerfChangeUserAuth.Confirm_change_user_auth_message"));
      out.write("</div>\n    <table align=center cellpadding=\"5\" width=\"100%\" cellspacing=\"0\" style=\"border:1px solid #90c4f4;\">\n        <tr>\n            <td colspan=\"3\"  valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:18px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</td>\n        </tr>\n        <tr>\n            <td colspan=\"3\">\n                \n                <div class=\"sch_resource_details\">\n                    <table width=\"100%\">\n                        ");
// Row index i becomes the checkbox id suffix, matching the loop in changeUserAuth. Each box starts
// checked, so submitting without changes acts on every listed user. The audit name and user name
// are HTML-encoded, and the id is printed as it was submitted.
for(int i = 0; i<usrs.length; i++) {
      out.write("\n                        <tr>\n                            <td><input type=\"checkbox\" name=\"RESOURCEID\" checked id=\"usrId");
      out.print(i);
      out.write("\" value=\"");
      out.print(usrs[i]);
      out.write("\"> &nbsp;&nbsp;");
      out.print( IAMEncoder.encodeHTML(PMPUtils.getUserAuditName(Long.parseLong(usrs[i]))));
      out.write("&nbsp;(");
      out.print( IAMEncoder.encodeHTML(PMPUtils.getUserName(Long.parseLong(usrs[i]))));
      out.write(")</td>\n                        </tr>\n                        ");

}

      out.write("\n                    </table>\n                </div>\n            </td>\n        </tr>\n    </table>\n    <div style=\"height:30px;text-align:center;margin-top:10px;\">\n        <button  ");
 // The Enable button has three cases. In demo mode it looks disabled, shows the demo tooltip and
 // has no handler. On a slave it gets slaveTitle's tooltip and no handler. Otherwise a click calls
 // changeUserAuth with EnabledUser.
 if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else { 
      out.write(" type=\"button\" class=\"uni_button\" ");
 if(!ClientUtil.isSlave()){
      out.write("onclick=\"changeUserAuth(document.PerfChangeUserAuth,");
      out.print( usrIdLength);
      out.write(",'EnabledUser')\"");
} else { 
      out.write(' ');
      out.print(slaveTitle);
 }}
      out.write("  ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</em></span></button>\n        &nbsp;&nbsp;\n        <button  ");
 // Same three cases as the Enable button, with DisabledUser as the hidden input name.
 if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else { 
      out.write(" type=\"button\" class=\"uni_button\" ");
 if(!ClientUtil.isSlave()){
      out.write("onclick=\"changeUserAuth(document.PerfChangeUserAuth,");
      out.print( usrIdLength);
      out.write(",'DisabledUser')\"");
} else { 
      out.write(' ');
      out.print(slaveTitle);
 }}
      out.write("  ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      out.write("</em></span></button>\n        &nbsp;&nbsp;\n        <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // HiddenDiv receives the hidden inputs from changeUserAuth; it sits inside the form so those
      // inputs are submitted with it.
      out.write("</em></span></button>\n    </div>\n    <div id=\"HiddenDiv\" class=\"hide\"></div>\n</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other error flushes the buffer if the
      // response is already committed, or discards the buffered output if it is not, then passes
      // the error to the page's error handling.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, errors included, and returns the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
