/*
 * Renders the detail panel for one service account, with a service-list tab and an IIS
 * application-pool tab, each filled by a view tag. Each request runs top to bottom through
 * _jspService, which reads the view context and PERSONALIZE flag, derives slave-mode UI settings,
 * and emits slave-state script variables plus a tab-switching function. It then resolves the
 * account, resource and domain from ACCOUNTID and writes both tab bodies. The tag pool is created
 * in _jspInit and released in _jspDestroy, so those two calls bracket every request.
 */
package org.apache.jsp.jsp.resources.serviceaccount;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class ServicesDetailList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; it supplies the page context on each request and the expression
   * factory at init.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The container checks these included fragment paths to decide whether the page must be
    // reloaded; getDependants returns this map as is.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package and class imports are exposed through getPackageImports and getClassImports, so the
    // sets must be filled before any request reads them.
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
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of showView tag handlers that take viewName and viewParams and have no body; both tabs
   * borrow from it and must hand the handler back with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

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
    // The pool has to exist before the first request, because _jspService calls get and reuse on
    // it without a null check.
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled handler when the page is taken out of service.
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD get through, except that an error dispatch passes whatever its
    // method, so an error page forwarded from a PUT still renders.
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
      // Arguments give no error page, a required session (so session below is non-null), an
      // 8192-character buffer and auto-flush.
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

  // VIEW_CTX must be set by the caller; without it getUniqueId throws and the catch block below
  // handles the exception.
  ViewContext viewContextServices = (ViewContext)request.getAttribute("VIEW_CTX");
  String dureKeyServices = viewContextServices.getUniqueId();
  String imagesDirectoryServices = (String)request.getAttribute("THEME_DIR");
  String viewNameServices = viewContextServices.getReferenceId();
  // Only the exact strings TRUE or FALSE change the session flag; any other value, or none, leaves
  // the stored setting as it was.
  if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))){
		session.setAttribute("PERSONALIZE","TRUE");
  	}
  if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))){
		session.setAttribute("PERSONALIZE","FALSE");
  	}
 
      out.write('\n');

	// Requires an authenticated request, since getUserPrincipal gives null when there is no
	// principal.
	String remoteUser = request.getUserPrincipal().getName();
	// The theme directory is used only when css.path is unset, and the next lines then store it
	// for the whole JVM. The first request's THEME_DIR therefore stays in force for every later
	// request.
	String csspath = System.getProperty("css.path",""+((String)request.getAttribute("THEME_DIR")));
	if(System.getProperty("css.path") == null){
	  System.setProperty("css.path", csspath);
	}
	String visibility = "submit";
	String mouseOver = "";
	String slavemsg1 = "";
	String css_save_btn = "save_btn";
	String css_next_btn = "next_spl";
	// In slave mode, save and next controls become plain buttons rather than submits, get a red
	// tooltip with the localized refusal message, and switch to the disabled CSS classes.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		visibility = "button";
		slavemsg1 = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]);
		mouseOver="onmouseover=\"Tip('"+slavemsg1+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		css_save_btn = "save_btn_disabled";
		css_next_btn = "nextd_spl";
	}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Each of the four checks always writes exactly one of its two script blocks, so client script can
// rely on every *_JS_VAR global being defined as the string 'true' or 'false'.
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
      // ShowHideDiv first hides both panels and deselects both tabs, then selects val's tab and
      // shows val's panel. So val must be a prefix with both an _li and a _div element,
      // servicelist or apppoollist. The undefined check covers only a missing div; a missing li
      // still throws.
      out.write("\n<script>\nfunction ShowHideDiv(val){\n\tvar divrow = document.getElementById(\"servicelist_div\");\n\tdivrow.className=\"hide\";\n\tvar numericrow = document.getElementById(\"apppoollist_div\");\n\tnumericrow.className = \"hide\";\n\tdocument.getElementById(\"servicelist_li\").className = \"notselected\"\n\tdocument.getElementById(\"apppoollist_li\").className = \"notselected\"\n\tdocument.getElementById(val + \"_li\").className = \"selected\"\n\tvar typeEle = document.getElementById(val + \"_div\");\n\tif(typeEle!=undefined) {\n\t\ttypeEle.className = \"\";\n\t}\n}\n</script>\n");

// A missing ACCOUNTID makes parseLong throw NumberFormatException; a non-numeric one fails the
// same way.
String accountId = request.getParameter("ACCOUNTID"); 
String accountName = PMPUtils.getAccountName(new Long(Long.parseLong(accountId)));
Long resourceId = PMPNotificationUtils.getResourceId(new Long(accountId));
String resourceName = PersistenceHandler.getResourceName(resourceId);
String domainName = PersistenceHandler.getResourceDomain(resourceId);
// Qualifies the name with its domain, so domain CORP and account svc give CORP\svc, which both
// description messages below receive.
accountName = domainName+"\\"+accountName;
// The same parameter string goes to both views, so the service list and the app-pool list are
// filtered by the same account.
String instanceId = "ACCCOUNTID="+accountId;


      // The service tab starts selected, matching the app-pool panel being written with class hide
      // further down, so only the service list shows on first load.
      out.write("\n<br>\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n<tr>\n\t<td class=\"linkTabs linkpads\"> \n    \t<ul class=\"plaintab\" style=\"height:32px\">\n        \t<li class=\"selected\" id=\"servicelist_li\"><a href='javascript:ShowHideDiv(\"servicelist\");'>");
      out.print(I18N.getMsg("jsp.resources.useraccount.AddAccount.Service_Account", new Object[0]));
      out.write("</a></li>");
      out.write("\n            <li class=\"notselected\" id=\"apppoollist_li\"><a href='javascript:ShowHideDiv(\"apppoollist\");'>");
      out.print(I18N.getMsg("pmp.mid.IIS_AppPool", new Object[0]));
      out.write("</a></li>");
      out.write("\n        </ul>\n    </td>          \n</tr>\n<tr><td style=\"height:2px\" class=\"linktabbg\"></td></tr>\n</table>\n<div id=\"servicelist_div\">\n<div style=\"line-height:20px; padding:7px;\"><p>");
      // The message gets the bare domain first and the domain-qualified account second.
      out.print(I18N.getMsg("jsp.resources.serviceaccountdetails.Description", new Object[] {domainName , accountName}));
      out.write("</p></div>\n<div class=\"serdetscroll_div\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" >\n<tr>\n<td style=\"padding:7px\">\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // A null parent marks this as a top-level tag, not nested in another custom tag.
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("SAServiceList");
      _jspx_th_client_005fshowView_005f0.setViewParams(instanceId);
      int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
      // If the tag asks to skip the rest of the page, the handler is returned to the pool before
      // the early return so the pool does not lose it.
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      // The app-pool panel is hidden at first and becomes visible only through ShowHideDiv when
      // its tab is clicked.
      out.write("</div>\n</td>\n</tr>\n</table>\n</div>\n</div>\n<div id=\"apppoollist_div\" class=\"hide\">\n<div style=\"line-height:20px; padding:7px;\"><p>");
      out.print(I18N.getMsg("jsp.resources.serviceaccountdetails.AppPool_Description", new Object[] {domainName , accountName}));
      out.write("</p></div>\n<div class=\"serdetscroll_div\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n<tr>\n<td style=\"padding:7px\">\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f1.setParent(null);
      // Same sequence as the service view, with the view name AppPoolList and the same account
      // filter.
      _jspx_th_client_005fshowView_005f1.setViewName("AppPoolList");
      _jspx_th_client_005fshowView_005f1.setViewParams(instanceId);
      int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
      if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      out.write("</div>\n</td>\n</tr>\n</table>\n</div>\n</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed because it only signals that output stopped on purpose.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, buffered output can no longer be withdrawn, so it is
            // flushed. Otherwise the partial page is cleared before the error is handled.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException forwards to the page's error handling; without a page context, which
        // means getPageContext itself failed, the error is wrapped and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early SKIP_PAGE returns, so the page context always goes
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
