/*
 * Renders an HTML confirmation dialog for deleting several custom reports at once. The request
 * supplies a view name and one or more CRVIEWID values, and each ID becomes a pre-checked checkbox
 * labelled with the report name returned by CustomReportUtils. The checkboxes sit inside a form
 * that posts to DeleteBulkReports.ve through AjaxAPI. Before the form, the page stores a
 * PERSONALIZE choice in the session, fixes the css.path system property and emits JavaScript flags
 * from ClientUtil's slave checks. Slave and demo modes change how the Delete button renders, and
 * all output goes through one buffered JspWriter taken from the page context and released in the
 * finally block.
 */
package org.apache.jsp.jsp.queryreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpJspBase routes each request to _jspService, and the two interfaces let the runtime read the
 * dependency and import sets declared below.
 */
public final class DeleteBulkReports_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests; it supplies the page context for each request and the application
   * context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long for the JspSourceDependent contract; the capacity
   * of 3 matches the three entries put in the static block.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported to the runtime through getPackageImports; they are filled once in a
   * static block and not changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
   * Runs once, before any request is served, and needs the servlet config to be available so it
   * can reach the servlet context.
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
    // Only GET, POST and HEAD are served, except that error dispatches pass with any method so an
    // error page can render; any other method gets a 405 and no body.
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
      // Arguments: no error page URL, a session is required (so session is non-null below), an
      // 8192-byte buffer, and autoflush on.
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


    // VIEW_CTX must be set as a request attribute before this page runs, or the next call throws;
    // the results of getUniqueId and getReferenceId are discarded.
    ViewContext vc11 = (ViewContext)request.getAttribute("VIEW_CTX");
    vc11.getUniqueId();

    String baseDir = (String)request.getAttribute("THEME_DIR");
    vc11.getReferenceId();

    // Only the exact values "TRUE" and "FALSE" change the session setting; an absent or different
    // value leaves any earlier choice in place.
    if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE");
    }
    if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE","FALSE");
    }
    
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      request.getUserPrincipal().getName();
      // Takes the css.path system property if it is set, otherwise THEME_DIR; concatenating with
      // "" turns a null attribute into the text "null". Example: property unset and THEME_DIR
      // "/themes/blue" gives "/themes/blue", which the next step stores JVM-wide, so later
      // requests read that value.
      String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));

    if (System.getProperty("css.path") == null) {
        System.setProperty("css.path",csspath);
    }

        String submitType = "submit";
        String slaveTitle = "";
        String submitClass = "save_btn";
        String nextClass = "next_spl";

        // Either slave check switches the defaults to their disabled variants and builds a
        // mouse-over tooltip with the localized "not permitted" message; of these values only
        // slaveTitle is written to the page.
        if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
        {
            submitType = "button";
            slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            submitClass = "save_btn_disabled";
            nextClass = "nextd_spl";
        }

        // Each check is written out as a global script variable holding the string 'true' or
        // 'false' for client code to read.
        if (ClientUtil.isSlave())
        {
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

        }
        else
        {
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

        if(ClientUtil.isSlaveServer())				//To check if this is slave database
        {
    
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

        }
        else
        {
    
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

        if(ClientUtil.isMSSQLSlave())				//To check if this is MSSQLslave database
        {
    
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

        }
        else
        {
    
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

        if(ClientUtil.isPGSQLSlave())			//To check this for PostgreSQLSlave here..
        {
    
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

        }
        else
        {
    
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 request.getUserPrincipal().getName();
    PersistenceHandler.getUserId(request);  
    String viewName=request.getParameter("viewName");
    String resViewName = "\""+viewName+"\"";
	// May be null, in which case resIdLength stays 0 and the table below gets no rows.
	String[] strArr = AuthorizationUtil.getParameterValues(request, "CRVIEWID");
	String currentSubModName=viewName;
	
	// viewName must be non-null and contain an underscore, because the second piece after
	// splitting becomes the submodule name; e.g. "QueryReportLV_Audit" yields "Audit". A name
	// without an underscore throws here, and the catch block hands the exception to the page's
	// error handling.
	String[] resNameSplit=currentSubModName.split("_");
	currentSubModName=resNameSplit[1];
	int resIdLength=0;
	if(strArr !=null)
		resIdLength=strArr.length;
      // collectParams loops over as many indices as the hidden resIdLength field holds, writes a
      // hidden CRVIEWID input into the CRVIEWID cell for each checked box, and if none is checked
      // shows the error message, hides it after 8 seconds and returns false.
      out.write("\n<script>\nfunction collectParams()\n{\n     var checked = false;\n     var param1=\"\";\n     var finalIndex=document.getElementById(\"resIdLength\").value;\n     for(var i=0;i<finalIndex;i++) {\n         if(document.getElementById(\"crViewId_\"+i).checked) {\n             param1 =document.getElementById(\"crViewId\"+i).value;\n             if(i==0)\n \t\t\t{\n \t\t\t\t var params=\"<input type=hidden name=CRVIEWID value=\"+param1+\">\";\n \t\t\t\tdocument.getElementById('CRVIEWID').innerHTML=params;\n \t\t\t}\n \t\t\telse\n \t\t\t{\n \t\t\t\tvar params=\"<input type=hidden name=CRVIEWID value=\"+param1+\">\";\n \t\t\t\tdocument.getElementById('CRVIEWID').innerHTML= document.getElementById('CRVIEWID').innerHTML + params;\n \t\t\t}\n             checked = true;\n         }\n     }\n     if(!checked) {\n         document.getElementById('ErrorDiv').className=\"show\";\n         document.getElementById('Error').className=\"show\";\n         document.getElementById('ErrorImg').className=\"show\";\n         document.getElementById(\"message\").innerHTML= I18N.getMsg(\"js.general.ReportShouldBeSelected\");\n");
      // On success the form refreshes the list view "QueryReportLV_" plus the hidden submodule
      // name and closes the dialog; submission goes through AjaxAPI.submit rather than a normal
      // page load.
      out.write("         setTimeout(\"document.getElementById('Error').className='hide';\",8000);\n         return false;\n     }\n}\nfunction viewDeleteReportRefresh()\n{\n\t\trefreshSubView(\"QueryReportLV_\"+document.getElementById(\"currentSubModNameId\").value);//No I18N\n\t\tcloseDialog();\n}\n</script>\n<form onsuccessfunc =\"viewDeleteReportRefresh\" name=\"DeleteBulkReports\" action=\"DeleteBulkReports.ve\"   method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return AjaxAPI.submit(this);\" >\n\t       ");
      out.write("\n\n");

    // The CSRF cookie value is copied into the hidden pmpcp field so that the AJAX post carries it
    // with the form data.
    String psValue=SecurityUtil.getCSRFCookie(request);
  
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( psValue );
      out.write("'/>\n\n<div id=\"ErrorDiv\" class=\"hide\" style=\"height:20px;margin-top:10px;margin-bottom:10px;\">\n        <span id=\"Error\" class=\"hide\"><img src=\"");
      // The theme path is attribute-encoded because it comes from a request attribute or a system
      // property and is placed inside an src attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/images/information.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"SuccessImg\"><img src=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/images/error.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" class=\"hide\" id=\"ErrorImg\">&nbsp;<span id=\"message\"></span></span>\n    </div>\n\t       <div style=\"height:20px;margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.BulkDeleteReports.The_following_reports_will_be_deleted", new Object[0]));
      out.write("</div>\n<table align=center cellpadding=\"5\" width=\"100%\" cellspacing=\"0\" style=\"border:1px solid #90c4f4;\">\n        <tr class=\"hide\">\n            <td colspan=\"3\" height=\"10\" id=\"CRVIEWIDLIST\"></td>\n        </tr>      \n        <tr>\n            <td colspan=\"3\" height=\"30\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:20px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Name", new Object[0]));
      out.write("</td>\n        </tr>\n        <tr>\n            <td colspan=\"3\">\n                <input type=\"hidden\" name=\"resIdLength\" id=\"resIdLength\" value=\"");
      out.print(resIdLength);
      out.write("\">\n                <input type=\"hidden\" id=\"currentSubModNameId\" name=\"currentSubModName\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(currentSubModName));
      out.write("\">\n                <div class=\"sch_resource_details\">\n                    <table width=\"100%\">\n                        ");

                            // One row per requested ID; the checkbox id crViewId_i matches the ids
                            // collectParams checks. Long.parseLong needs a numeric ID, and a
                            // non-numeric one throws NumberFormatException into the catch block.
                            // String.valueOf prints a null report name as "null".
                            for(int i=0;i<resIdLength;i++)
                            {
                                
      out.write("\n                        <tr>\n                            <td><input type=\"checkbox\" name=\"CRVIEWID\" checked id=\"crViewId_");
      out.print(i);
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(strArr[i]));
      out.write("\"> &nbsp;&nbsp;");
      out.print(IAMEncoder.encodeHTMLAttribute(String.valueOf(CustomReportUtils.getCRReportName(Long.parseLong(strArr[i])))));
      out.write("</td>\n                        </tr>\n                        ");

                            }
                  
      out.write("\n                    </table>\n                </div>\n            </td>\n        </tr>\n        <tr><td height=\"8\" id=\"CRVIEWID\"></td></tr>\n    </table>\n    <div style=\"height:30px;text-align:center;margin-top:10px;\">\n        <button onClick=\"return collectParams();\" ");
// In demo mode the Delete button has type "button", so it cannot submit, and it shows the demo
// message as a tooltip. Otherwise it submits, and on a slave the slave tooltip attributes are
// added.
if (ClientUtil.isDemo) {
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage );
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else { 
      out.write(" type=\"submit\" class=\"uni_button\" ");if(!ClientUtil.isSlave()) { 
      out.write("onclick=\"\"");
}else { 
      out.write(' ');
      out.print(slaveTitle);
}}
      out.write("  ><span><em>");
      out.print(I18N.getMsg("Delete", new Object[0]));
      out.write("</em></span></button>\n        &nbsp;&nbsp;\n        <button  type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[0]));
      out.write("</em></span></button>\n    </div>\n</form>");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page without error handling. For other errors, output already
      // sent to the client is flushed, while output that has not been committed yet is cleared so
      // the error page starts empty, and then the exception goes to handlePageException.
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
      // Runs on both success and failure so the page context is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
