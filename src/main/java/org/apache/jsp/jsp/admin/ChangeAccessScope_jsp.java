/*
 * Renders an HTML form fragment that lets an administrator switch whether super-admin creation is
 * allowed. A request first passes a method check and gets a buffered page context. It then reads
 * the view context, stores any PERSONALIZE choice in the session, and sets the JVM-wide css.path
 * once. Next it writes JavaScript flags for the slave and database-replica state. Last comes the
 * form, whose note, button label and button behaviour follow the current super-admin setting and
 * the demo and slave flags.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ChangeAccessScope_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value; getDependants exposes it so the JSP runtime
   * can track these included files.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, exposed through getPackageImports and getClassImports for the
   * JSP runtime; they are filled once in the static blocks and never changed afterwards.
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.PMPReportUtils");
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
   * Caches the EL expression factory and instance manager once per servlet instance, from the
   * servlet context and config.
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
    // Error dispatches are exempt, so an error page can render whatever the original request
    // method was.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The session flag is true, so a session is created if absent and session is non-null below;
      // output is buffered in 8192 bytes and flushed automatically when full.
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
// The VIEW_CTX attribute must be set by the caller; if it is missing, getUniqueId throws and the
// exception reaches the catch block below.
com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
java.lang.String viewName = viewContext.getUniqueId();
java.lang.String themeDirStr = (String) request.getAttribute("THEME_DIR");
java.lang.String refId = viewContext.getReferenceId();

   // Only the exact values "TRUE" and "FALSE" change the session flag; any other value, or no
   // parameter, leaves the existing session value untouched.
   if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE")) {
          session.setAttribute("PERSONALIZE", "TRUE");
   }
   if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE")) {
          session.setAttribute("PERSONALIZE", "FALSE");
   }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Needs an authenticated principal; without one this call throws and the page goes to the catch
// block.
request.getUserPrincipal().getName();
// The default concatenates THEME_DIR onto an empty string, so a missing attribute becomes the text
// "null". The property is JVM-wide and is only written while unset, so the first request to get
// here fixes it. For example, with THEME_DIR "themes/a" it becomes "themes/a", and a later request
// with "themes/b" keeps "themes/a".
String path= System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));

                if(System.getProperty("css.path") == null) {
                    System.setProperty("css.path",path);
                  }

String submitType = "submit";
String slaveTitle   = "";
String submitClass  = "save_btn";
String nextClass  = "next_spl";

// On a slave, these defaults switch to a plain button and disabled styles; slaveTitle carries
// tooltip handlers that are inserted into the toggle button below.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
	submitType = "button";
	// The localized message is placed inside a single-quoted JavaScript string within a
	// double-quoted attribute, giving onmouseover and onmouseout handlers.
	slaveTitle  = "onmouseover="+'"'+"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')"+'"'+" onmouseout="+'"'+"UnTip()"+'"'+""; 
	submitClass = "save_btn_disabled"; 
	nextClass = "nextd_spl";
}

  // Publishes four global JavaScript variables as the strings 'true' or 'false', not booleans, so
  // client scripts must compare against the text.
  if(ClientUtil.isSlave())
	{		
	 out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}
	 else
	 {		
	 out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	 }
out.write('\n');
	
if(ClientUtil.isSlaveServer())
	{		
	  out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
	 else
	 {		
	 out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	 }
out.write('\n');
if(ClientUtil.isMSSQLSlave())
	{		
	  out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	 else
	 {		
	 out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	 }
out.write('\n');
if(ClientUtil.isPGSQLSlave())
	{		
	  out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	 else
	 {		
	 out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	 }
out.write('\n');

out.write("\n\n\n\n");

   // One reading of the setting drives both the note and the button label. Enabled shows Text1
   // with Deny_Creation; disabled shows Text2 with Allow_Creation, so the button always offers the
   // opposite of the current state.
   boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();

out.write("\n\n<form setfailedfocus=\"false\" name=\"changeAccessScopeForm\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n\t<div style=\"padding-top:5px;\"><div align=\"justify\" class=\"Note_cc\" style=\"padding-top:5px;line-height:20px;\">");
if(isSuperAdminEnabled){
              out.print(I18N.getMsg("jsp.admin.admin.ChangeAccessScopeText1",new Object[0] ));
}
else{
              out.print(I18N.getMsg("jsp.admin.admin.ChangeAccessScopeText2",new Object[0] ));
}
out.write("\n&nbsp;<a onclick=\"centrePopup('/help/user_management.html?pmp_help_no_header#__superadmin','new',800,450,1,1);\" href=\"javascript:void(null)\"><img width=\"18\" height=\"18\" src=\"themes/passtrix/images/contexthlp.gif\"></a></div>\n\t<div style=\"padding: 15px 0 0 11px;\">\t\n\t\t<button type=\"button\"  ");
 // Demo mode is checked before slave mode, so a demo slave gets the demo tooltip. In both demo and
 // slave mode the button gets no onClick, so only the last branch can trigger
 // toggleSuperAdminScope.
 if( ClientUtil.isDemo ){
				out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
				out.print( ClientUtil.demoMessage );
				out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
			}else if ( ClientUtil.isSlave() ){
				out.write(' ');
				out.print(slaveTitle);
				out.write(" class=\"uni_button\"");
			} else {
				out.write("onClick=\"toggleSuperAdminScope();\" class=\"uni_button\"");
			}
				out.write("><span><em>");
if(isSuperAdminEnabled){
              out.print(I18N.getMsg("jsp.admin.ChangeAccessScope.Deny_Creation", new Object[0]));
}
else{
              out.print(I18N.getMsg("jsp.admin.ChangeAccessScope.Allow_Creation", new Object[0]));
}
				// The cancel button is written the same way in every mode and only closes the
				// dialog.
				out.write("</em></span></button>\n\t\t<button type=\"button\" class=\"uni_button\" onClick=\"closeDialog();\"><span><em>");
out.print(I18N.getMsg("Cancel", new Object[0] ));
				out.write("</em></span></button>\n\t</div>\n</form>");
      }
      catch (Throwable t) {
        // SkipPageException ends the page quietly. For other errors, a committed response can no
        // longer be discarded, so buffered output is flushed; otherwise the buffer is cleared so
        // the error output starts clean. IOExceptions here are ignored so the original throwable
        // is still reported.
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
          // If getPageContext itself failed, there is no page context to handle the error, so it
          // is wrapped in a ServletException instead.
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
          else throw new ServletException(t);
        }
      } finally {
        // Runs on success, on error and after a skipped page, returning the page context obtained
        // at the start of the request.
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
  }
}
