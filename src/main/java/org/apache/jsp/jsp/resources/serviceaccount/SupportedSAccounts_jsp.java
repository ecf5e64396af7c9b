/*
 * Renders an HTML fragment for a dialog about one resource's service accounts. It reads RESOURCEID
 * and any number of ACCOUNTID request parameters, looks up the resource name, the domain name and
 * each account name, and lists the accounts that resolved in a select box. Two tabs switch on the
 * client between a status view and a service list view. Both views are drawn by pooled showView
 * tag handlers and get the same params string, built from the first resolved account. The handler
 * pool is created in _jspInit and released in _jspDestroy, so every _jspService call depends on
 * init having run first.
 */
package org.apache.jsp.jsp.resources.serviceaccount;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ServiceAccountUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class SupportedSAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by all instances; it supplies each request's page context and the
   * application context that holds the expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time, sized for the two entries put
   * below; getDependants returns it so the container can detect a changed include.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.resourcetype");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.role");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.RoleConstants");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.security");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.Roles");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.discovery");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.constants");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
  }

  /**
   * Volatile so that the double-checked locking in the two getters below hands other threads a
   * fully built object.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * One pool serves every showView tag that sets viewName and viewParams and has no body; both
   * tags on this page borrow handlers from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_vc_showview_viewParams_viewName_nobody;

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
   * Lazily fetched once per instance. The unlocked check avoids synchronizing on every call, and
   * the check under the lock stops two threads from both initializing the field.
   */
  public javax.el.ExpressionFactory _jsp_getExpressionFactory() {
    if (_el_expressionfactory == null) {
      synchronized (this) {
        if (_el_expressionfactory == null) {
          _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        }
      }
    }
    return _el_expressionfactory;
  }

  /**
   * Same lazy pattern; releaseTag uses this manager to destroy handlers that were not returned to
   * the pool.
   */
  public org.apache.tomcat.InstanceManager _jsp_getInstanceManager() {
    if (_jsp_instancemanager == null) {
      synchronized (this) {
        if (_jsp_instancemanager == null) {
          _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
        }
      }
    }
    return _jsp_instancemanager;
  }

  /**
   * Must run before _jspService, because both showView blocks call get on this pool.
   */
  public void _jspInit() {
    _jspx_tagPool_vc_showview_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers; the pool must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_vc_showview_viewParams_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches so an error page can render whatever method
    // failed; otherwise a PUT, for example, gets a 405 before any output.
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
      // No error page URL, a session is required, an 8192-character buffer and autoflush on;
      // requiring the session means session is non-null when PERSONALIZE is stored below.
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



// VIEW_CTX must already be set on the request; if it is absent, getUniqueId throws a
// NullPointerException, which the catch at the end passes to handlePageException.
com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");

String uniqueId = viewContext.getUniqueId();
String THEME_DIR =ThemesAPI.getThemeDirForRequest(request);

String encodeReferenceId = viewContext.getReferenceId(); 

// Only the exact values TRUE and FALSE change the session flag; any other value, or none, leaves
// the earlier setting in place.
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
        session.setAttribute("PERSONALIZE","TRUE");
}
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
{
        session.setAttribute("PERSONALIZE","FALSE");
}   

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request, since a null principal would throw here.
	String userName = request.getUserPrincipal().getName();
	// Fallback order is the system property, then the request's THEME_DIR, then the session's.
	// Because "" + (String) null yields the text "null", each check treats "null" the same as
	// blank: with the property unset and no request attribute, csspath becomes "null" and the
	// session value is tried next.
	String csspath = System.getProperty("css.path");
	if((csspath == null || csspath.trim().equals("")) || csspath.trim().equals("null"))
	{
		csspath = "" + (String) request.getAttribute("THEME_DIR");
	}
	if((csspath == null || csspath.trim().equals("")) || csspath.trim().equals("null"))
	{
		csspath = "" + (String) request.getSession().getAttribute("THEME_DIR"); 
	}
	// When the property is unset, the chosen path is stored as a JVM-wide system property, so
	// every later request reads it first.
	if(System.getProperty("css.path") == null || System.getProperty("css.path") == "null")
	{
		System.setProperty("css.path",csspath);
	}
	// Re-reading picks up whatever the property now holds, and the same blank or "null" fallbacks
	// are applied again to that value.
	csspath = System.getProperty("css.path");
	if((csspath == null || csspath.trim().equals("")) || csspath.trim().equals("null"))
	{
		csspath = "" + (String) request.getAttribute("THEME_DIR");
	}
	if((csspath == null || csspath.trim().equals("")) || csspath.trim().equals("null"))
	{
		csspath = "" + (String) request.getSession().getAttribute("THEME_DIR"); 
	}	
	// THEME_DIR is replaced by the session value; if that attribute is missing it becomes the text
	// "null".
	THEME_DIR =  "" + (String) request.getSession().getAttribute("THEME_DIR");

	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
		String nextClass = "next_spl";
	// By default the controls are an enabled submit. On a slave server they become a plain button
	// with disabled classes and a tooltip message.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this)\" onmouseout=\"UnTip(this)\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// RESOURCEID is required: a missing or non-numeric value makes new Long throw
	// NumberFormatException, which ends in the outer handler.
	String resourceId =	request.getParameter("RESOURCEID");
	String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
	String domainName = DiscoveryUtils.getDomainName(new Long(resourceId));
	// ACCOUNTID may repeat. Each id is parsed with new Long, so a non-numeric id throws. Ids whose
	// name lookup returns null are dropped from both lists together, so entry j of accIdList
	// always belongs to entry j of accNameList.
	String[] accIDs = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
	ArrayList accNameList = new ArrayList(); ArrayList accIdList = new ArrayList();
	if(accIDs!=null){
		int len = accIDs.length;
		String accName = "";
		for(int i=0;i<len;i++){ 
			accName = PMPUtils.getAccountName(new Long(accIDs[i]));
			if(accName!=null){
				accNameList.add(accName);accIdList.add(accIDs[i]);
			}
		}
	}
	String params = I18N.getMsg("jsp.resources.serviceaccount.SchTasksView.generation_details");
	
	// Only the first account id that resolved to a name drives both views and the fetched time.
	// For example, ACCOUNTID=5&ACCOUNTID=9 gives "ACCOUNTID=5". If ACCOUNTID is absent or no id
	// resolves, the views get an empty id and no fetched time is shown.
	params = "ACCCOUNTID="+ (accIdList.isEmpty() ? "" : ((ArrayList)accIdList).get(0));
	// The fetched time belongs to the same first resolved account and may be null.
	String timeStamp = accIdList.isEmpty() ? null : ServiceAccountUtils.getServiceFetchedTime(Long.valueOf((String)((ArrayList)accIdList).get(0)));  

      // swapDetails(1) shows the status view and hides the fetch and error rows, and any other id
      // does the reverse. The initial markup has tab2 and view2 selected, which matches the state
      // swapDetails(2) would set.
      out.write("\n<script>\nfunction swapDetails(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.getElementById('view1').className=\"pmpshow\";\n\t\tdocument.getElementById('tab1').className=\"resource_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t\tdocument.getElementById('fetchnowrow').className=\"hide\";\n\t\tdocument.getElementById('fetcherrorrow').className=\"hide\";\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_selected\";\n\t\tdocument.getElementById('view2').className=\"pmpshow\";\n\t\tdocument.getElementById('fetchnowrow').className=\"pmpshow\";\n\t\tdocument.getElementById('fetcherrorrow').className=\"pmpshow\";\n\t}\n\t\n}\n</script>\n<div>\n  <input type=\"hidden\" id=\"domainName\" name=\"domainName\" value=\"");
      // Looked-up values are encoded for their output context, attribute or element text, before
      // they are written.
      out.print(IAMEncoder.encodeHTMLAttribute(domainName));
      out.write("\"/>\n  <div class=\"row iisapppool\">\n    <div class=\"col-md-3\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Name") );
      out.write("</div>\n    <div class=\"col-md-9\">:&nbsp;");
      out.print(IAMEncoder.encodeHTML(resourceName));
      out.write("</div>\n  </div>\n  <div class=\"row iisapppool\">\n    <div class=\"col-md-3\" style=\"padding-top: 11px;\">");
      out.print( I18N.getMsg("java.CriteriaGroup.User_Account") );
      out.write("</div>\n    <div class=\"col-md-9\">:&nbsp; \n      <select name=\"useraccount\" id=\"useraccount_id\" onchange=\"fetchServiceAccountNow();\" class=\"txtbox\">\n            ");
      // One option per resolved account, in request order, so the first option is the account the
      // params string was built from; changing the selection calls fetchServiceAccountNow on the
      // client.
      for(int j=0; j<accNameList.size(); j++){
      out.write("\n           <option value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String) accIdList.get(j)));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML((String) accNameList.get(j)));
      out.write("</option>\n           ");
      }
      out.write("\n       </select>\n    </div>\n  </div>\n  <div style=\"margin:35px 0 25px;\">\n    <div class=\"resource_not_selected\" id=\"tab1\" onClick=\"swapDetails(1);\">");
      out.print( I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Service_Account_Status") );
      out.write("</div>\n    <div class=\"resource_selected\" id=\"tab2\" onClick=\"swapDetails(2);\">");
      out.print( I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Supported__Service_Accounts") );
      out.write(" </div>\n  </div>\n  <div>\n    <div id=\"fetchnowrow\">\n      <div>\n        <span id=\"fetchnow\"  class=\"pmpshow\">\n        <button type=\"button\" onClick=\"fetchServiceAccountNow();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("jsp.admin.serviceaccount.Fetch_Now") );
      out.write("</em></span></button>\n           ");
      // The last-updated text is written only when the timestamp is non-null, not blank and not
      // the text "null" after trimming; otherwise an empty span with the same id is written
      // instead.
      if((timeStamp!=null && !"null".equals(timeStamp)) && (!timeStamp.trim().equals("") && !timeStamp.trim().equals("null"))) { 
      out.write("\n           <span id=\"fetchedtime\">");
      out.print( I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Last_updated_on",timeStamp) );
      out.write("</span>\n           ");
      }
      else{
      out.write("\n           <span id=\"fetchedtime\"></span>\n           ");
      }
      out.write("\n         </span>\n      </div>\n    </div>\n  </div>\n  <div>\n    <div id=\"fetcherrorrow\">\n      <div>\n        <div class=\"serviceAccWarningRow\">\n          <div id=\"fetcherror\"  class=\"pmpshow\"></div>\n        </div>\n      </div>\n    </div>\n  </div>\n  <div>\n      <div id=\"view1\" class=\"hide\">\n        <div style=\"height:345px;width:100%\" id=\"saresetstatus_id\" >\n         ");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_vc_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_vc_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      boolean _jspx_th_vc_showview_0_reused = false;
      try {
        _jspx_th_vc_showview_0.setPageContext(_jspx_page_context);
        _jspx_th_vc_showview_0.setParent(null);
        _jspx_th_vc_showview_0.setViewName("SAResetStatus");
        _jspx_th_vc_showview_0.setViewParams(params);
        _jspx_th_vc_showview_0.doStartTag();
        // SKIP_PAGE ends the page here; the return still runs both finally blocks, which release
        // the tag handler and the page context.
        if (_jspx_th_vc_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_vc_showview_viewParams_viewName_nobody.reuse(_jspx_th_vc_showview_0);
        _jspx_th_vc_showview_0_reused = true;
      } finally {
        org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_vc_showview_0, _jsp_getInstanceManager(), _jspx_th_vc_showview_0_reused);
      }
      out.write("\n       </div>\n     </div>\n  </div>\n  <div>\n      <div id=\"view2\" style=\"min-height:245px;width:100%;\" class=\"pmpshow\">\n       ");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_vc_showview_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_vc_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      boolean _jspx_th_vc_showview_1_reused = false;
      try {
        _jspx_th_vc_showview_1.setPageContext(_jspx_page_context);
        _jspx_th_vc_showview_1.setParent(null);
        _jspx_th_vc_showview_1.setViewName("SAServiceList");
        _jspx_th_vc_showview_1.setViewParams(params);
        _jspx_th_vc_showview_1.doStartTag();
        if (_jspx_th_vc_showview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_vc_showview_viewParams_viewName_nobody.reuse(_jspx_th_vc_showview_1);
        _jspx_th_vc_showview_1_reused = true;
      } finally {
        org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_vc_showview_1, _jsp_getInstanceManager(), _jspx_th_vc_showview_1_reused);
      }
      // The closeDialog action expression is written as literal text; nothing on this side
      // evaluates it.
      out.write("\n     </div>\n  </div>\n  <div style=\"text-align:center;width:100%;padding-top: 12px;\">\n    <button type=\"button\" {{action \"closeDialog\"}} class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n  </div>\n</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For any other throwable, buffered output is
      // flushed if the response is already committed and cleared otherwise, so error output is not
      // mixed into a partly written fragment. An IOException during this step is ignored so the
      // original throwable is the one reported.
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
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
