/*
 * Renders the HTML fragment used to set up the JiraServiceDesk help-desk integration: a two-tab
 * header, a criteria form and a custom-implementation-class form. It first settles the theme and
 * CSS path and whether this server is a slave. It then loads the stored advanced settings and
 * custom class settings through HelpDeskUtil. The flags isClassImplConfigured, isClassImplApproved
 * and helpdeskDetailsAvail decide which tab is active, which form is hidden and which Activate,
 * Deactivate or Save buttons appear. Both embedded criteria views are drawn by ShowViewTag
 * handlers taken from one pool, which is created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for one page that the container drives through _jspInit, then _jspService once per
 * request, then _jspDestroy; the static tables and lazily built helpers are shared by every
 * request thread.
 */
public final class JiraServiceDeskAdvancedConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to last-modified stamps, handed to the container through
   * getDependants so it can tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import lists handed back unchanged by getPackageImports and getClassImports;
   * they are filled once in the static blocks and never changed after that.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
  }

  /**
   * Both helpers are volatile because the getters below use double-checked locking, and without
   * volatile a thread could see a reference to an object that is only partly built.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;

  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.constants");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
  }

  /**
   * Pool of showView tag handlers that have viewName and viewParams set and no body; both criteria
   * views in _jspService borrow from this one pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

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
   * Builds the expression factory on first use from the servlet context; the second null check
   * inside the lock stops two threads from both building it.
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
   * Same lazy, locked set-up as the expression factory; releaseTag uses the instance manager when
   * it frees a tag handler that did not go back to the pool.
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
   * The pool must exist before any request runs, because _jspService gets tag handlers from it
   * without checking for null.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole page in one pass: it settles the theme, slave and help-desk state first and
   * then streams HTML whose attributes switch on those values, so every flag must be computed
   * before the markup that reads it.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, but an error dispatch gets through with any method so
    // error pages still render.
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
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on; the buffer is what lets the catch block clear a partly written page.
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

        // The caller must put a ViewContext under VIEW_CTX before forwarding here, because its
        // methods are called at once with no null check.
        ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
        String viewUniqueId = vc.getUniqueId();
        
        //The theme directory corresponding to the user's current theme 
        String themeDirectory = ThemesAPI.getThemeDirForRequest(request);
    	String onCancel = vc.getReferenceId();
    	// Only the exact values TRUE and FALSE are stored in the session; a missing or different
    	// PERSONALIZE parameter leaves the session attribute as it was.
    	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
			session.setAttribute("PERSONALIZE", "TRUE");
		}
		if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
			session.setAttribute("PERSONALIZE", "FALSE");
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
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

	// A logged-in principal is required here, since getName is called on the result directly.
	String loginName=request.getUserPrincipal().getName();
	// The CSS path falls back in turn from the system property to the request THEME_DIR to the
	// session THEME_DIR. Appending "" turns a missing attribute into the text "null", which is why
	// each check also tests for that text. For example, with no property and no request attribute,
	// the request step gives "null" and the session step is then tried.
	String cssPath = System.getProperty("css.path");
    if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
    {
          cssPath = (String) request.getAttribute("THEME_DIR") + "";
    }
    if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
    {
          cssPath = (String) request.getSession().getAttribute("THEME_DIR") + "";
    }
	
	 // Stores the resolved path in the JVM-wide css.path property when it is unset, so it is
	 // shared by later requests on every thread, not only this user.
	 if (System.getProperty("css.path") == null || System.getProperty("css.path") == "null") {
		System.setProperty("css.path", cssPath);
	}
	
    // Reads the property back and runs the same two fallbacks again, so cssPath ends up with the
    // shared value when there is one.
    cssPath = System.getProperty("css.path");
    if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
    {
          cssPath = (String) request.getAttribute("THEME_DIR") + "";
    }
    if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
    {
          cssPath = (String) request.getSession().getAttribute("THEME_DIR") + "";
    }
	// Session theme directory, which is the text "null" when the session holds no THEME_DIR.
	String themesPath = (String) request.getSession().getAttribute("THEME_DIR") + "";
	
	// to disable button for slave
	String slavBut = "submit";
	String slaveTit = "";
	String commSaveBut = "save_btn";
	String commSaveBut1 = "next_spl";
	// A slave is either ClientUtil.isSlave() or the isMSSQLSlave flag; either one swaps the button
	// type and save classes and builds the tooltip text.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		slavBut = "button";
		// slaveTit is a complete pair of HTML mouse-event attributes, printed as it is into each
		// slave-mode button tag below.
		slaveTit = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this)\" onmouseout=\"UnTip(this)\"";
		commSaveBut = "save_btn_disabled";
		commSaveBut1 = "nextd_spl";
	}

out.write('\n');
out.write('\n');


		// The current user id goes into the hidden helpdesk_owner field and is also removed from
		// the list of approvers offered further down.
		Long userId = PersistenceHandler.getUserId(request);
		// Default class name shown in the class form; stored custom settings replace it when there
		// are any.
		String Implementation_class="com.adventnet.passtrix.helpdesk.JiraServiceDeskImpl";
		String Description = "";
		String hdName = "JiraServiceDesk";
	// Passed as viewParams to both criteria views so each one loads data for this help desk; for
	// this page it is appName=JiraServiceDesk.
	String params ="appName="+ hdName;
	boolean  isClassImplConfigured  =  HelpDeskUtil.isHelpDeskAdvancedImplConfig(hdName);
	boolean   isClassImplApproved  = HelpDeskUtil.isHelpDeskAdvancedImplApproved(hdName);
	boolean ispmphelpdeskCriteria = false, ishelpdeskvalueCriteria = false;
	
	// The two Boolean casts unbox at once, so the details table must hold both
	// ISPMPHELPDESKCRITERIA and ISHELPDESKVALUECRITERIA as Booleans; the criteria strings may be
	// missing and are handled when printed.
	Hashtable helpdeskAdvancedDetails = HelpDeskUtil.getHelpDeskAdvancedConfigDetails(hdName);
	String advanceCriteria = (String)helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA");
	String advanceCnCriteria = (String)helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA");
	ispmphelpdeskCriteria = (Boolean)helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA");
	ishelpdeskvalueCriteria = (Boolean)helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA");
	// When value criteria are off, PMP criteria are forced on, so the form always opens with at
	// least one box ticked; for example, with both stored as false the PMP box shows checked.
	if(!ishelpdeskvalueCriteria) {
		ispmphelpdeskCriteria = true;
	}
	// helpdeskDetailsAvail decides whether the Activate and Deactivate buttons are drawn at all in
	// either form.
	boolean helpdeskDetailsAvail = HelpDeskUtil.isHelpDeskSettingsConfigured(hdName);
	Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskCustomImplSettings(hdName);
	// An empty table means no custom class is stored yet; that also sets new_implementation to
	// true below. A null Description becomes "" so the encoded output never prints null.
	if(!helpdeskCred.isEmpty()) {
		Implementation_class = (String) helpdeskCred.get("ClassName");
		Description = (String) helpdeskCred.get("Description");
		if(Description == null) {
			Description = "";
		}
	}

out.write("\n");
out.write("<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
out.print( I18N.getMsg("jsp.admin.JIRAAdvancedConfig.configurationhead") );
out.write("</div>\n");
out.write("<div align=\"center\" class=\"helpdeskAlertMessage\">\n");
out.write("\t<span class=\"hide\" id=\"helpdeskConfiguration_popup\">");
out.print( I18N.getMsg(".index.HelpDesk_Configuration") );
out.write(" </span>\n");
out.write("\t<span class=\"hide\" id=\"helpdeskConfigurationProb_popup\">");
out.print( I18N.getMsg(".index.HelpDesk_Configuration_Prob") );
out.write(" </span>\n");
out.write("</div>\n");
out.write(" <div class=\"simpletab\">\n");
out.write("                    <ul class=\"nav nav-tabs\">\n");
out.write("                        <li><a id=\"configuration_li\" ");
// Exactly one tab gets the active class: the custom-class tab when isClassImplConfigured is true,
// the advanced tab when it is false. The hide classes on the two forms follow the same flag.
if(isClassImplConfigured) {
out.write(" class=\"ember-view\" ");
}else{
out.write(" class=\"ember-view active\" ");
}
out.write(" href='javascript:ShowHideConfigTable(\"configuration\");'>");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
out.write("</a></li>");
out.write("\n");
out.write("                        <li><a id=\"classconfiguration_li\" ");
if(!isClassImplConfigured) {
out.write(" class=\"ember-view\" ");
}else{
out.write(" class=\"ember-view active\" ");
}
out.write(" href='javascript:ShowHideConfigTable(\"classconfiguration\");'>");
out.print(I18N.getMsg("jsp.admin.helpdesk.Custom_Class_Config"));
out.write("</a></li>");
out.write("\n");
out.write("                   </ul>\n");
out.write("</div>        \n");
out.write("\n");
out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
out.write("<tr>\n");
out.write("<td>\n");
// The browser's own submit is blocked; data is sent only through the script handlers on the
// buttons.
out.write("<form name=\"configuration_form\" id=\"configuration_form\"  ");
if(isClassImplConfigured) {
out.write(" class=\"hide\" ");
}
out.write(" onsubmit=\"return false;\">\n");
out.write("\t<input type=\"hidden\" name=\"hdName\" id=\"hdName\" value=\"JiraServiceDesk\"/>\n");
out.write("    <table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"2\" id=\"configuration_table\" ");
if(isClassImplConfigured) {
out.write(" class=\"hide\" ");
}
out.write(" >\n");
out.write("    <tr><td><div id=\"helpdesk_advanced_configuration_content_table\"><table align=\"center\" cellpadding=\"0\" width=\"100%\" >\n");
out.write("\t<tr height=\"15\"/>\n");
out.write("\t<tr><td><input type=\"checkbox\" ");
// The checkbox, the view row and the expression row all follow ispmphelpdeskCriteria, so ticking
// or clearing the box on the page has to toggle all three.
if(ispmphelpdeskCriteria) {
out.write(" checked ");
}
out.write(" name=\"pmphelpdeskconf\" id=\"pmphelpdeskconf\" onclick=\"changeOpac('pmphelpdeskconf')\"/>&nbsp;<label for=\"pmphelpdeskconf\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"));
out.write("</label></td></tr>\n");
out.write("\t<tr ");
if(ispmphelpdeskCriteria) {
out.write(" class=\"pmpshow\" ");
}else{
out.write(" class=\"hide\" ");
}
out.write(" name=\"pmphelpdeskconftr\" id=\"pmphelpdeskconftr\"><td>\n");
out.write("\t\t");
// The reused flag records whether the handler went back to the pool, and the finally block needs
// it to decide whether to destroy the handler.
ShowViewTag _jspx_th_client_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
boolean _jspx_th_client_005fshowView_005f0_reused = false;
try {
  _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
  _jspx_th_client_005fshowView_005f0.setParent(null);
  _jspx_th_client_005fshowView_005f0.setViewName("HelpDeskSelectCriteria");
  _jspx_th_client_005fshowView_005f0.setViewParams(params);
  // A body-less tag ignores the start result; if doEndTag asks to skip the page, the method
  // returns at once and the outer finally still releases the page context.
  _jspx_th_client_005fshowView_005f0.doStartTag();
  if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  // Returning the handler to the pool and only then setting the flag means an exception thrown in
  // between still leads to a full release.
  _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
  _jspx_th_client_005fshowView_005f0_reused = true;
} finally {
  org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_client_005fshowView_005f0, _jsp_getInstanceManager(), _jspx_th_client_005fshowView_005f0_reused);
}
out.write("\n");
out.write("\t</td></tr>\n");
out.write("\t<tr ");
if(ispmphelpdeskCriteria) {
out.write(" class=\"pmpshow\" ");
}else{
out.write(" class=\"hide\" ");
}
out.write(" name=\"pmphelpdeskconftr2\" id=\"pmphelpdeskconftr2\">\n");
out.write("\t\t<td style=\"padding-left:10px\" height=\"35\">\n");
out.write("\t\t\t<input type=\"text\"  id=\"advancecriteria\" name=\"advancecriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
// A stored expression is HTML-encoded into the value; a null or empty one falls back to the
// literal C1. Checking "".equals first is harmless, because it is simply false for null. The field
// stays disabled until the Edit link is used.
if(!"".equals(advanceCriteria) && advanceCriteria != null) {
out.write(" value=\"");
out.print(IAMEncoder.encodeHTML(advanceCriteria));
out.write('"');
}else {
out.write("value=\"C1\"");
}
out.write(" disabled />&nbsp;&nbsp; <span class=\"blueLinks\" id=\"advCritLink\"><a href=\"javascript:;\" onClick=\"javascript:enableAdvancedCriteria();\" >");
out.print(I18N.getMsg("Edit"));
out.write("</a></span><span class=\"blueLinks hide\" id=\"advCritLink2\"><a href=\"javascript:;\" onClick=\"javascript:setDefaultAdvancedCriteria()\" >");
out.print(I18N.getMsg("jsp.reports.customReports.Restore_Default_Expression"));
out.write("</a></span>&nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:enablePMPHelpDeskCriteriaPreview();\" >");
out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview"));
out.write("</a></span>&nbsp;&nbsp;<span class=\"scheduled_help\">");
out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression_example"));
out.write("</span></td> ");
out.write("\n");
out.write("\t</tr>\n");
// The preview row always starts hidden and its lastview marker starts as false; the Preview and
// Edit links switch them on the page.
out.write("\t<tr class=\"hide\" name=\"pmphelpdeskconftr3\" id=\"pmphelpdeskconftr3\">\n");
out.write("\t\t<td>\n");
out.write("\t\t\t<input type=\"hidden\" value=\"false\" name=\"pmphelpdeskconflastview\" id=\"pmphelpdeskconflastview\"/>\n");
out.write("\t\t\t<div class=\"previewheader_helpdesk\">\n");
out.write("\t\t\t<span  name=\"pmphelpdeskconfdivval\" id=\"pmphelpdeskconfdivval\" style=\"float:left\"></span>\n");
out.write("\t\t\t&nbsp;&nbsp;\n");
out.write("\t\t\t<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:changeOpac2('pmphelpdeskconf');\">");
out.print(I18N.getMsg("Edit"));
out.write("</a></span>\n");
out.write("\t\t\t</div>\n");
out.write("\t\t\t<div name=\"pmphelpdeskconfdiv\" id=\"pmphelpdeskconfdiv\" class=\"tableComponent tcborder previewtab_helpdesk\"><div></div></div>\n");
out.write("\t\t</td>\n");
out.write("\t</tr>\n");
out.write("\t<tr height=\"15\"/>\n");
out.write("\t<tr><td><input type=\"checkbox\" ");
// Value-criteria rows follow ishelpdeskvalueCriteria in the same way as the PMP rows above.
if(ishelpdeskvalueCriteria) {
out.write(" checked ");
}
out.write(" name=\"helpdeskvalueconf\" id=\"helpdeskvalueconf\" onclick=\"changeOpac('helpdeskvalueconf')\"/>&nbsp;<label for=\"helpdeskvalueconf\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"));
out.write("</label></td></tr>\n");
out.write("\t<tr ");
if(ishelpdeskvalueCriteria) {
out.write(" class=\"pmpshow\" ");
}else{
out.write(" class=\"hide\" ");
}
out.write(" name=\"helpdeskvalueconftr\" id=\"helpdeskvalueconftr\"><td>\n");
out.write("\t\t");
// Second handler from the same pool for the HelpDeskSelectCnCriteria view, with the same borrow,
// reuse and release steps as the first.
ShowViewTag _jspx_th_client_005fshowView_005f1 = (ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(ShowViewTag.class);
boolean _jspx_th_client_005fshowView_005f1_reused = false;
try {
  _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
  _jspx_th_client_005fshowView_005f1.setParent(null);
  _jspx_th_client_005fshowView_005f1.setViewName("HelpDeskSelectCnCriteria");
  _jspx_th_client_005fshowView_005f1.setViewParams(params);
  _jspx_th_client_005fshowView_005f1.doStartTag();
  if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    return;
  }
  _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
  _jspx_th_client_005fshowView_005f1_reused = true;
} finally {
  org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_client_005fshowView_005f1, _jsp_getInstanceManager(), _jspx_th_client_005fshowView_005f1_reused);
}
out.write("\n");
out.write("\t</td></tr>\n");
out.write("\t<tr ");
if(ishelpdeskvalueCriteria) {
out.write(" class=\"pmpshow\" ");
}else{
out.write(" class=\"hide\" ");
}
out.write(" name=\"helpdeskvalueconftr2\" id=\"helpdeskvalueconftr2\">\n");
out.write("\t\t<td style=\"padding-left:10px\" height=\"35\">\n");
out.write("\t\t\t<input type=\"text\"  id=\"advancecncriteria\" name=\"advancecncriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
// Same value rule as the PMP expression: stored text is encoded, and a missing or empty value
// gives C1.
if(!"".equals(advanceCnCriteria) && advanceCnCriteria != null) {
out.write(" value=\"");
out.print(IAMEncoder.encodeHTML(advanceCnCriteria));
out.write('"');
}else {
out.write("value=\"C1\"");
}
out.write(" disabled />&nbsp;&nbsp; <span class=\"blueLinks\" id=\"advCnCritLink\"><a href=\"javascript:;\" onClick=\"javascript:enableCnAdvancedCriteria();\" >");
out.print(I18N.getMsg("Edit"));
out.write("</a></span><span class=\"blueLinks hide\" id=\"advCnCritLink2\"><a href=\"javascript:;\" onClick=\"javascript:setDefaultCnAdvancedCriteria()\" >");
out.print(I18N.getMsg("jsp.reports.customReports.Restore_Default_Expression"));
out.write("</a></span>&nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:enableHelpDeskValueCriteriaPreview();\" >");
out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview"));
out.write("</a></span>&nbsp;&nbsp;<span class=\"scheduled_help\">");
out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression_example"));
out.write("</span></td> ");
out.write("\n");
out.write("\t</tr>\n");
out.write("\t<tr class=\"hide\" name=\"helpdeskvalueconftr3\" id=\"helpdeskvalueconftr3\">\n");
out.write("\t\t<td>\n");
out.write("\t\t\t<input type=\"hidden\" value=\"false\" name=\"helpdeskvalueconflastview\" id=\"helpdeskvalueconflastview\"/>\n");
out.write("\t\t\t<div class=\"previewheader_helpdesk\">\n");
out.write("\t\t\t<span  name=\"helpdeskvalueconfdivval\" id=\"helpdeskvalueconfdivval\" style=\"float:left\"></span>\n");
out.write("\t\t\t&nbsp;&nbsp;\n");
out.write("\t\t\t<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:changeOpac2('helpdeskvalueconf');\">");
out.print(I18N.getMsg("Edit"));
out.write("</a></span>\n");
out.write("\t\t\t</div>\n");
out.write("\t\t\t<div name=\"helpdeskvalueconfdiv\" id=\"helpdeskvalueconfdiv\" class=\"tableComponent tcborder previewtab_helpdesk\"><div></div></div>\n");
out.write("\t\t</td>\n");
out.write("\t</tr>\n");
out.write("\t<tr height=\"15\"/>\n");
out.write("\t</table></div></td></tr>\n");
out.write("\t<script>\n");
// Gives the criteria area a fixed height and a scrollbar so the two embedded views cannot stretch
// the dialog.
out.write("\tjQuery('#helpdesk_advanced_configuration_content_table').css({height: \"330px\"}); //NO I18N\n");
out.write("\tsetNiceScroll('#helpdesk_advanced_configuration_content_table','10px',true,false);\n");
out.write("\t</script>\n");
out.write("\t<tr valign=\"top\">\n");
out.write("        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n");
out.write("\t\t\t");
// When settings exist and the class is approved, an Activate and a Deactivate button are drawn;
// when it is not approved, a disabled Activated button is drawn instead.
if(helpdeskDetailsAvail) {
			if(isClassImplApproved){
out.write("\n");
out.write("\t\t    <button style=\"padding-right:10px\" ");
// This check uses ClientUtil.isSlave() alone; in that case the button gets the tooltip and no id
// or click handler.
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTit );
out.write(" class=\"uni_button\" ");
}else{
// Outside slave mode both buttons are written, and the flag hides one of them: customActivate
// shows when the class is configured, customDeactivate when it is not, and their handlers are
// written as shown.
out.write(" type=\"button\" id=\"customActivate\" class=");
if(isClassImplConfigured){
out.write("\"uni_button\"");
}else{
out.write("\"hide\"");
}
out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"JiraServiceDesk\");' ");
}
out.write(">");
out.write("<span><em>");
out.print( I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t<button style=\"padding-right:10px\" ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTit );
out.write(" class=\"uni_button\" ");
}else{
out.write(" type=\"button\" id=\"customDeactivate\" class=");
if(!isClassImplConfigured){
out.write("\"uni_button\"");
}else{
out.write("\"hide\"");
}
out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"JiraServiceDesk\");' ");
}
out.write(">");
out.write("<span><em>");
out.print( I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t");
}else{
out.write("\n");
out.write("\t\t\t\t<button style=\"padding-right:10px\" type=\"button\" disabled class=\"uni_button_disabled\">");
out.write("<span><em>");
out.print( I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activated"));
out.write("</em></span></button>\n");
out.write("\t\t\t");
}
}
out.write("\n");
out.write("\t\t    <button style=\"padding-right:10px\" ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTit );
out.write(" class=\"uni_button\" ");
}else{
// Save hands -1 and the button itself to getAdvanceHelpDeskConfig, which gathers the criteria form
// on the page.
out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskConfig(-1,this);\" ");
}
out.write(">");
out.write("<span><em>");
out.print( I18N.getMsg("Save"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t\n");
// The double-brace action text is written out literally for the page-side template to bind to
// closeDialog.
out.write("            <button type=\"button\" {{action \"closeDialog\"}} class=\"sec_button\"><span><em>");
out.print( I18N.getMsg("Cancel") );
out.write("</em></span></button>\n");
out.write("        </td>\n");
out.write("    </tr>\n");
out.write("\t<tr height=\"15\"/>\n");
out.write("\t<tr><td colspan=\"3\">\n");
out.write("<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.confignotes"));
out.write("\n");
out.write("</div>\n");
out.write("</td></tr>\n");
out.write("</table>\n");
out.write("</form>\n");
out.write("\t\n");
out.write("<form name=\"classconfiguration_form\" id=\"classconfiguration_form\" ");
if(!isClassImplConfigured) {
out.write(" class=\"hide\" ");
}
out.write("  onsubmit=\"return false;\">\t\n");
out.write("<table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"3\" id=\"classconfiguration_table\"  ");
if(!isClassImplConfigured) {
out.write(" class=\"hide\" ");
}
out.write(" >\n");
out.write("<br/>\n");
out.write("  <tr>\n");
out.write("    <th style=\"text-align:right;padding-right:10px;\" width=\"200\" class=\"textrow\" height=\"30\">");
out.print( I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_Name") );
out.write("</th>\n");
out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
out.write("    <td valign=\"middle\" width=\"*\" class=\"textrow\"><span id=\"implementation_display\">JiraServiceDesk</span></td>");
out.write("\n");
out.write("  </tr>\n");
out.write("  <input type=\"hidden\" name=\"helpdesk_name\" id=\"helpdesk_name\" value=\"JiraServiceDesk\"/>\n");
// Hidden fields carry the current class and description, HTML-encoded, so the page can put them
// back when an edit is cancelled.
out.write("  <input type=\"hidden\" name=\"default_implementation_class\" id=\"default_implementation_class\" value=\"");
out.print(IAMEncoder.encodeHTML(Implementation_class));
out.write("\"/>\n");
out.write("  <input type=\"hidden\" name=\"default_description\" id=\"default_description\" value=\"");
out.print(IAMEncoder.encodeHTML(Description));
out.write("\"/>\n");
out.write("  <input type=\"hidden\" name=\"new_implementation\" id=\"new_implementation\" ");
// new_implementation tells the save handler whether a custom class record already exists: true
// only when no custom settings were stored.
if(helpdeskCred.isEmpty()) {
out.write(" value=\"true\" ");
} else {
out.write(" value=\"false\" ");
}
out.write("/>\n");
out.write("  <tr id=\"IMPLEMENTATION_CLASS\">\n");
out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print( I18N.getMsg("jsp.admin.listener.Implementation_Class") );
out.write("</th>\n");
out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
out.write("    <td valign=\"middle\" width=\"*\" class=\"textrow\"><input class=\"hide\" size=\"41\" type=\"text\" name=\"helpdesk_implClass\" id=\"helpdesk_implClass\" value=\"");
out.print(IAMEncoder.encodeHTML(Implementation_class));
out.write("\"/><span id=\"implementation_class_display\">");
out.print(IAMEncoder.encodeHTML(Implementation_class));
out.write("</span>&nbsp;&nbsp;&nbsp;<span id=\"NEW_LINK\" onClick=\"showNewCustomClass();\"  class=\"common_link\">");
out.print(I18N.getMsg("Edit"));
out.write("</span><span onClick=\"return hideNewCustomClass();\"  id=\"OLD_LINK\" class=\"hide\" class=\"common_link\">");
out.print(I18N.getMsg("Cancel"));
out.write("</span>\n");
out.write("\t</td>\n");
out.write("  </tr>\n");
out.write("  <tr id=\"DESCRIPTION_TR\">\n");
out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print( I18N.getMsg("java.ReportUtil.Description") );
out.write("</th>\n");
out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
out.write("    <td valign=\"middle\" width=\"*\"><textarea  id=\"DESCRIPTION\" name=\"DESCRIPTION\" class=\"txtbox\" cols=40 rows=3 class=\"txtbox\">");
out.print(IAMEncoder.encodeHTML(Description));
out.write("</textarea>\n");
out.write("</td>\n");
out.write("  </tr>\n");
out.write("\t<tr style=\"padding-top:5px;\">\n");
out.write("\t<input type=\"hidden\" name=\"helpdesk_owner\" id=\"helpdesk_owner\" value=\"");
out.print(userId);
out.write("\"/>\n");
out.write("   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
out.print(I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to"));
out.write("</th>\n");
out.write("\t<td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
out.write("\t<td valign=\"middle\" width=\"*\">\n");
out.write("\t<select style=\"padding-top:5px;\" name=\"helpdesk_approval_owner\" id=\"helpdesk_approval_owner\" class=\"txtbox\">\n");

	// Users holding the HelpDeskIntegration feature role fill the approver list, after the entry
	// keyed by the current user id is removed. Each value is a String array whose element 1 is the
	// encoded option label, and the map key is the option value.
	Map technicians = PMPUserUtil.getUsersContainingFeatureRole(Roles.FeatureRole.get("HelpDeskIntegration").roleName,false,true);
	technicians.remove(userId);
	Iterator itr = technicians.entrySet().iterator();
	while (itr.hasNext()) {
		Map.Entry tech = (Map.Entry) itr.next();
		String[] t = (String[]) tech.getValue();

out.write("\n");
out.write(" \t<option value=\"");
out.print(tech.getKey());
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(t[1]));
out.write("</option> \n");
out.write(" ");
}
out.write("\n");
out.write("</select>\n");
out.write("\t&nbsp;<span class=\"hand icon-info icon_inline\" id=\"Policy_ico\" onmouseout=\"UnTip(this)\"  onmouseover=\"Tip('");
out.print( I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent") );
out.write("',this,'right')\" style=\"margin-bottom:5px;\"></span>\n");
out.write("</td>\n");
out.write("  </tr>\n");
out.write("    <tr height=\"15\"/>\n");
out.write("\t<tr valign=\"top\">\n");
out.write("        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n");
out.write("\t\t\t");
// The class form has the same Activate and Deactivate pair, but with the visibility and handlers
// mirrored: classActivate shows when the class is not configured and calls
// enableAdvanceHelpDeskImplConfig. Here no button is drawn when the class is not approved.
if(helpdeskDetailsAvail){
	if(isClassImplApproved) {
out.write("\n");
out.write("\t\t    <button style=\"padding-right:10px\" ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTit );
out.write(" class=\"uni_button\" ");
}else{
out.write(" type=\"button\" id=\"classActivate\" class=");
if(!isClassImplConfigured){
out.write("\"uni_button\"");
}else{
out.write("\"hide\"");
}
out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"JiraServiceDesk\");' ");
}
out.write(">");
out.write("<span><em>");
out.print( I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t<button style=\"padding-right:10px\" ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTit );
out.write(" class=\"uni_button\" ");
}else{
out.write(" type=\"button\" id=\"classDeactivate\" class=");
if(isClassImplConfigured){
out.write("\"uni_button\"");
}else{
out.write("\"hide\"");
}
out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"JiraServiceDesk\");' ");
}
out.write(">");
out.write("<span><em>");
out.print( I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t");
	}
}
out.write("\n");
out.write("\t\t    <button style=\"padding-right:10px\" ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTit );
out.write(" class=\"uni_button\" ");
}else{
// This Save uses a template action that names JiraServiceDesk instead of an onClick handler.
out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" {{action \"submitHelpDeskClassConfig\" \"JiraServiceDesk\"}} ");
}
out.write(">");
out.write("<span><em>");
out.print( I18N.getMsg("Save"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("            <button type=\"button\" {{action \"closeDialog\"}} class=\"sec_button\"><span><em>");
out.print( I18N.getMsg("Cancel") );
out.write("</em></span></button>\n");
out.write("        </td>\n");
out.write("    </tr>\n");
out.write("<tr height=\"15\"/>\n");
out.write("<tr><td colspan=\"3\">\n");
out.write("<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.classconfignotes"));
out.write("\n");
out.write("</div>\n");
out.write("</td></tr>\n");
out.write("</table>\n");
out.write("</form>\n");
out.write("</td>\n");
out.write("</tr>\n");
out.write("</table>");
    } catch (java.lang.Throwable t) {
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
      // Runs on every path, including the early return when a showView tag skips the page, so the
      // page context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
