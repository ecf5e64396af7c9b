/*
 * Renders an HTML fragment for the advanced settings of the help desk named by appName, with two
 * tabs: a criteria form and a custom implementation class form. _jspService reads the stored
 * settings through HelpDeskUtil once and derives a few booleans, chiefly isClassImplConfigured,
 * ispmphelpdeskCriteria, ishelpdeskvalueCriteria, helpdeskDetailsAvail and isClassImplApproved.
 * Those booleans then decide which tab is marked selected, which form is hidden, which checkboxes
 * start checked and which buttons are written. Two client:showView tags, taken from the pool built
 * in _jspInit and returned after each use, render the criteria views inside the first form. When
 * ClientUtil.isSlave() holds, the action buttons lose their ids and handlers and carry a tooltip
 * instead.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ServiceNowAdvancedConfig_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports{
	  /**
	   * Shared by every request; it supplies and later releases the PageContext in _jspService.
	   */
	  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	  /**
	   * Maps the two included fragment paths to their timestamps and is returned by getDependants,
	   * so the container can notice when an included fragment changes.
	   */
	  private static java.util.Map<String,Long> _jspx_dependants;

    /**
     * Package imports of the page, returned by getPackageImports; filled once in the static block
     * below.
     */
    private static final java.util.Set<String> _jspx_imports_packages;

    /**
     * Single class imports of the page, returned by getClassImports.
     */
    private static final java.util.Set<String> _jspx_imports_classes;

	  static {
	    _jspx_dependants = new java.util.HashMap<String,Long>(2);
	    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
	    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
	  }

	  /**
	   * Both fields are set in _jspInit; neither is read elsewhere in this class.
	   */
	  private javax.el.ExpressionFactory _el_expressionfactory;
	  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

	  static {
	    _jspx_imports_packages = new java.util.HashSet<String>();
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
        _jspx_imports_classes = new java.util.HashSet<String>();
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    }

	  /**
	   * Pool of ShowViewTag handlers. It is created in _jspInit and released in _jspDestroy. Both
	   * client:showView uses borrow a handler with get and hand it back with reuse, so handler
	   * state must be fully reset by the setters before each doStartTag.
	   */
	  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

    public java.util.Map<String,Long> getDependants() {
      return _jspx_dependants;
    }

    public java.util.Set<String> getPackageImports() {
      return _jspx_imports_packages;
    }

    public java.util.Set<String> getClassImports() {
        return _jspx_imports_classes;
    }

	  public void _jspInit() {
      // This must run before the first _jspService call, because the two showView blocks
      // dereference the pool without a null check.
      _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
      _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
      _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  	}

	  public void _jspDestroy() {
      // Frees the pooled tag handlers when the servlet is taken out of service; after this the
      // pool must not be used again.
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
	  }

	  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

	    // Any method other than GET, POST or HEAD gets a 405 response. An ERROR dispatch passes
	    // whatever its method is, so this page can still render as an error page.
	    final String _jspx_method = request.getMethod();
	    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
	        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
	      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
	      return;
	    }

	    HttpSession session = null;
	    JspWriter out = null;
	    Object page = this;
	    JspWriter _jspx_out = null;
	    PageContext _jspx_page_context = null;
		try {
	      response.setContentType("text/html");
	      // Arguments: no error page URL, a session is required, an 8192-byte buffer, and
	      // autoflush on. The session can be null only if the page is told not to use one, so
	      // session.setAttribute below relies on this true flag.
	      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
	      					null, true, 8192, true);
  		  _jspx_page_context = pageContext;
  		  final javax.servlet.ServletContext application = pageContext.getServletContext();
		  final javax.servlet.ServletConfig config = pageContext.getServletConfig();
		  session = pageContext.getSession();
		  out = pageContext.getOut();
		  _jspx_out = out;

	      out.write("<!--$Id$-->\n");
	      out.write("<!--$Id$-->\n");
	      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The VIEW_CTX request attribute must be set by whoever forwards here; getUniqueId is called
	// on it right away with no null check.
	ViewContext viewcontext = (ViewContext)request.getAttribute("VIEW_CTX");
	String referenceId=viewcontext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String actionUrl = viewcontext.getReferenceId();

	// PERSONALIZE only changes the session when the parameter is exactly TRUE or FALSE. Any other
	// value, or no value, leaves an earlier session setting in place.
	if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

	      out.write('\n');
	      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request, since getName is called straight on the principal.
	String userName = request.getUserPrincipal().getName();
	// css.path is a JVM-wide system property. The first request that finds it unset stores its own
	// THEME_DIR there, and every later request reads that same value no matter what its own theme
	// is. If THEME_DIR is absent, the concatenation stores the text "null".
	String csspath = System.getProperty("css.path", "" + themeDir);
	if (System.getProperty("css.path") == null)
	{
		System.setProperty("css.path",csspath); //To handle common pages
	}

    String submitType= "submit";
  	String titleTitle = "";
    String submitClass = "save_btn";
	String nextClass = "next_spl";
	// titleTitle is the only one of these four values written later. It is injected raw into the
	// slave-mode buttons as onmouseover and onmouseout attributes that show the localized
	// not-permitted message.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
	  submitType= "button";
	  titleTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	  submitClass = "save_btn_disabled";
	  nextClass = "nextd_spl";
	}

	// Each of the four checks emits a global script variable holding the string 'true' or 'false',
	// not a boolean, so client code must compare against the strings.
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
	      out.write("\n\n");





// The owner id is written into the helpdesk_owner hidden field, and it is removed from the
// approver list further down.
Long userId = PersistenceHandler.getUserId(request);
// Default class name, kept only when no custom implementation settings are stored for appName (see
// the helpdeskCred check below).
String implClass ="com.adventnet.passtrix.helpdesk.ServiceNowImpl";
String description = "";
String appName = "ServiceNow";

// The same parameter string, for example appName=ServiceNow, is passed to both showView tags, so
// both criteria views are scoped to this help desk.
String params = "appName="+appName;
boolean isClassImplConfigured = HelpDeskUtil.isHelpDeskAdvancedImplConfig(appName);
boolean isClassImplApproved =  HelpDeskUtil.isHelpDeskAdvancedImplApproved(appName);


// The result must contain the two criteria keys as Strings (they may be null) and the two flag
// keys as Booleans. The casts below unbox the flags, so a missing flag key fails the page.
Hashtable helpdeskAdvancedDetails=  HelpDeskUtil.getHelpDeskAdvancedConfigDetails(appName);
String advanceCriteria = (String)helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA");
String advanceCnCriteria = (String)helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA");
boolean ispmphelpdeskCriteria = (Boolean)helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA");
boolean ishelpdeskvalueCriteria = (Boolean)helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA");

// At least one criteria checkbox always starts checked. For example, with both stored flags false,
// ispmphelpdeskCriteria becomes true, and the first criteria block renders checked and visible.
if(!(ishelpdeskvalueCriteria)) {
	ispmphelpdeskCriteria = true;
}


boolean helpdeskDetailsAvail = HelpDeskUtil.isHelpDeskSettingsConfigured(appName);
// A non-empty table means custom settings exist. Its ClassName replaces the default class, and a
// null Description becomes "" so the encoders below always get a String. An empty table also sets
// new_implementation to true further down.
Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskCustomImplSettings(appName);
if(!helpdeskCred.isEmpty())
{
	implClass = (String)helpdeskCred.get("ClassName");
	description = (String)helpdeskCred.get("Description");
	if(description == null) description = "";
}

	      out.write("\n<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
	      out.print(I18N.getMsg("jsp.admin.ServiceNowAdvancedConfig.configurationhead"));
	      out.write("</div>\n<div align=\"center\" class=\"helpdeskAlertMessage\">\n\t<span class=\"hide\" id=\"helpdeskConfiguration_popup\">");
	      out.print(I18N.getMsg(".index.HelpDesk_Configuration"));
	      out.write(" </span>\n\t<span class=\"hide\" id=\"helpdeskConfigurationProb_popup\">");
	      out.print(I18N.getMsg(".index.HelpDesk_Configuration_Prob"));
	      out.write(" </span>\n</div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr>\n        <td class=\"linkTabs linkpads\">\n        \t<ul class=\"plaintab\" style=\"height:32px\">\n            \t<li  ");
// The two tabs take opposite classes from isClassImplConfigured, so exactly one is marked
// selected. The first form's and the second form's hide classes below follow the same rule, so the
// visible form always matches the selected tab.
if(isClassImplConfigured) { 
	      out.write(" class=\"notselected\" ");
} else { 
	      out.write(" class=\"selected\" ");
} 
	      out.write("  id=\"configuration_li\"><a href='javascript:ShowHideConfigTable(\"configuration\");'>");
	      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
	      out.write("</a></li>");
	      out.write("\n                <li  ");
if(!isClassImplConfigured) { 
	      out.write(" class=\"notselected\" ");
} else { 
	      out.write(" class=\"selected\" ");
} 
	      out.write("  id=\"classconfiguration_li\"><a href='javascript:ShowHideConfigTable(\"classconfiguration\");'>");
	      out.print(I18N.getMsg("jsp.admin.helpdesk.Custom_Class_Config"));
	      out.write("</a></li>");
	      out.write("\n           \t</ul>\n        </td>\n    </tr>\n<tr>\n<td class=\"linktabbg\" style=\"height:2px\"></td>\n</tr>\n<tr>\n<td>\n<form name=\"configuration_form\" id=\"configuration_form\"  ");
if(isClassImplConfigured) { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" onsubmit=\"return false;\">\n\t<input type=\"hidden\" name=\"hdName\" id=\"hdName\" value=\"ServiceNow\"/>\n    <table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"2\" id=\"configuration_table\" ");
if(isClassImplConfigured) { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" >\n\t<tr height=\"15\"/>\n\t<tr><td><input type=\"checkbox\" ");
// Each checkbox's initial state and the show or hide class of its two rows come from the same
// flag, so the rows open already matching the box. changeOpac keeps them in step on the client.
if(ispmphelpdeskCriteria) { 
	      out.write(" checked ");
} 
	      out.write(" name=\"pmphelpdeskconf\" id=\"pmphelpdeskconf\" onclick=\"changeOpac('pmphelpdeskconf')\"/>&nbsp;<label for=\"pmphelpdeskconf\">");
	      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"));
	      out.write("</label></td></tr>\n\t<tr ");
if(ispmphelpdeskCriteria) { 
	      out.write(" class=\"show\" ");
} else { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" name=\"pmphelpdeskconftr\" id=\"pmphelpdeskconftr\"><td>\n\t\t");
      //  client:showView
      ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      // With no parent tag and no body, the view named below is rendered in place. If doEndTag
      // asks to skip the page, the handler still goes back to the pool before the early return,
      // and the finally block releases the page context.
      _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_0.setParent(null);
      _jspx_th_client_showView_0.setViewName("HelpDeskSelectCriteria");
      _jspx_th_client_showView_0.setViewParams(params);
      final int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
      if (_jspx_th_client_showView_0.doEndTag() == ShowViewTag.SKIP_PAGE) {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
        return;
      }
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
      out.write("\n\t</td></tr>\n\t<tr ");
if(ispmphelpdeskCriteria) { 
	      out.write(" class=\"show\" ");
} else { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" name=\"pmphelpdeskconftr2\" id=\"pmphelpdeskconftr2\">\n\t\t<td style=\"padding-left:10px\" height=\"35\">\n\t\t\t<input type=\"text\"  id=\"advancecriteria\" name=\"advancecriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
// The "".equals test comes first, so a null advanceCriteria is safe here. Both null and empty fall
// back to the default expression C1, for example value="C1". Stored text is attribute-encoded
// because it lands inside a quoted value.
if(!"".equals(advanceCriteria) && advanceCriteria != null) { 
	      out.write(" value=\"");
	      out.print(IAMEncoder.encodeHTMLAttribute(advanceCriteria));
	      out.write('"');
} else { 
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
	      // The preview row always starts hidden, with its last-view marker set to "false". The
	      // Preview link, through enablePMPHelpDeskCriteriaPreview, fills pmphelpdeskconfdiv, and
	      // changeOpac2 returns the view to editing.
	      out.write("\n\t</tr>\n\t<tr class=\"hide\" name=\"pmphelpdeskconftr3\" id=\"pmphelpdeskconftr3\">\n\t\t<td>\n\t\t\t<input type=\"hidden\" value=\"false\" name=\"pmphelpdeskconflastview\" id=\"pmphelpdeskconflastview\"/>\n\t\t\t<div class=\"previewheader_helpdesk\">\n\t\t\t<span  name=\"pmphelpdeskconfdivval\" id=\"pmphelpdeskconfdivval\" style=\"float:left\"></span>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:changeOpac2('pmphelpdeskconf');\">");
	      out.print(I18N.getMsg("Edit"));
	      out.write("</a></span>\n\t\t\t</div>\n\t\t\t<div name=\"pmphelpdeskconfdiv\" id=\"pmphelpdeskconfdiv\" class=\"tableComponent tcborder previewtab_helpdesk\"><div></div></div>\n\t\t</td>\n\t</tr>\n\t<tr height=\"15\"/>\n\t<tr><td><input type=\"checkbox\" ");
if(ishelpdeskvalueCriteria) { 
	      out.write(" checked ");
} 
	      out.write(" name=\"helpdeskvalueconf\" id=\"helpdeskvalueconf\" onclick=\"changeOpac('helpdeskvalueconf')\"/>&nbsp;<label for=\"helpdeskvalueconf\">");
	      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"));
	      out.write("</label></td></tr>\n\t<tr ");
if(ishelpdeskvalueCriteria) { 
	      out.write(" class=\"show\" ");
} else { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" name=\"helpdeskvalueconftr\" id=\"helpdeskvalueconftr\"><td>\n\t\t");
      //  client:showView
      ShowViewTag _jspx_th_client_showView_1 = (ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_client_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_1.setParent(null);
      // This is the second view, for the help desk value criteria. It follows the same borrow,
      // render and reuse sequence as the first one, including the early return on SKIP_PAGE.
      _jspx_th_client_showView_1.setViewName("HelpDeskSelectCnCriteria");
      _jspx_th_client_showView_1.setViewParams(params);
      final int _jspx_eval_client_showView_1 = _jspx_th_client_showView_1.doStartTag();
      if (_jspx_th_client_showView_1.doEndTag() == ShowViewTag.SKIP_PAGE) {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_1);
        return;
      }
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_1);
      out.write("\n\t</td></tr>\n\t<tr ");
if(ishelpdeskvalueCriteria) { 
	      out.write(" class=\"show\" ");
} else { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" name=\"helpdeskvalueconftr2\" id=\"helpdeskvalueconftr2\">\n\t\t<td style=\"padding-left:10px\" height=\"35\">\n\t\t\t<input type=\"text\"  id=\"advancecncriteria\" name=\"advancecncriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
// This mirrors the PMP criteria field: a non-empty stored value is encoded into the attribute,
// otherwise C1 is used.
if(!"".equals(advanceCnCriteria) && advanceCnCriteria != null) { 
	      out.write(" value=\"");
	      out.print(IAMEncoder.encodeHTMLAttribute(advanceCnCriteria));
	      out.write('"');
} else { 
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
	      out.write("\n\t</tr>\n\t<tr class=\"hide\" name=\"helpdeskvalueconftr3\" id=\"helpdeskvalueconftr3\">\n\t\t<td>\n\t\t\t<input type=\"hidden\" value=\"false\" name=\"helpdeskvalueconflastview\" id=\"helpdeskvalueconflastview\"/>\n\t\t\t<div class=\"previewheader_helpdesk\">\n\t\t\t<span  name=\"helpdeskvalueconfdivval\" id=\"helpdeskvalueconfdivval\" style=\"float:left\"></span>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:changeOpac2('helpdeskvalueconf');\">");
	      out.print(I18N.getMsg("Edit"));
	      out.write("</a></span>\n\t\t\t</div>\n\t\t\t<div name=\"helpdeskvalueconfdiv\" id=\"helpdeskvalueconfdiv\" class=\"tableComponent tcborder previewtab_helpdesk\"><div></div></div>\n\t\t</td>\n\t</tr>\n\t<tr height=\"15\"/>\n\t<tr valign=\"top\">\n        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n\t\t\t");
// Three outcomes. With no saved settings, no activation buttons are written. With settings but no
// approval, a single disabled Activated button is written. With both, an Activate and Deactivate
// pair is written, where isClassImplConfigured decides which of the two gets uni_button and which
// gets hide.
if(helpdeskDetailsAvail) {
if(isClassImplApproved) {
	      out.write("\n\t\t    <button ");
// In slave mode the button gets neither an id nor an onClick, only the tooltip in titleTitle, so
// clicking it does nothing.
if (ClientUtil.isSlave()) {
	      out.write(" type=\"button\" ");
	      out.print(titleTitle);
	      out.write(" class=\"uni_button\" ");
} else {
	      out.write(" type=\"button\" id=\"customActivate\" class=");
// On this form, Activate is visible only while the custom class is configured, and it calls
// disableAdvanceHelpDeskImplConfig. Deactivate below does the opposite and calls
// enableAdvanceHelpDeskImplConfig.
if(isClassImplConfigured) {
	      out.write("\"uni_button\"");
} else{ 
	      out.write("\"hide\"");
} 
	      out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"ServiceNow\");' ");
}
	      out.write("><span><em>");
	      out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
	      out.write("</em></span></button>\t");
	      out.write("\n\t\t\t<button ");
if (ClientUtil.isSlave()) {
	      out.write(" type=\"button\" ");
	      out.print(titleTitle);
	      out.write(" class=\"uni_button\" ");
} else { 
	      out.write(" type=\"button\" id=\"customDeactivate\" class=");
if(!isClassImplConfigured) {
	      out.write("\"uni_button\"");
} else{ 
	      out.write("\"hide\"");
} 
	      out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"ServiceNow\");' ");
}
	      out.write("><span><em>");
	      out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
	      out.write("</em></span></button>\t");
	      out.write("\n\t\t\t");
}
else
{
	      out.write("\n\t\t\t\t<button type=\"button\" disabled class=\"uni_button_disabled\"><span><em>");
	      out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activated"));
	      out.write("</em></span></button>\n\t\t\t");
}
}
	      out.write("&nbsp;&nbsp;\n\t\t    <button ");
// The Save button is written in every case. Outside slave mode it calls getAdvanceHelpDeskConfig
// with -1 and the button itself.
if (ClientUtil.isSlave()) {
	      out.write(" type=\"button\" ");
	      out.print(titleTitle);
	      out.write(" class=\"uni_button\" ");
} else { 
	      out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskConfig(-1,this);\" ");
}
	      out.write("><span><em>");
	      out.print(I18N.getMsg("Save"));
	      out.write("</em></span></button>\t");
	      out.write("\n\t\t\t&nbsp;&nbsp;\n            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
	      out.print(I18N.getMsg("Cancel"));
	      out.write("</em></span></button>\n        </td>\n    </tr>\n\t<tr height=\"15\"/>\n\t<tr><td colspan=\"3\">\n<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
	      out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.confignotes"));
	      out.write("\n</div>\n</td></tr>\n</table>\n</form>\n\t\n<form name=\"classconfiguration_form\" id=\"classconfiguration_form\" ");
if(!isClassImplConfigured) { 
	      out.write(" class=\"hide\" ");
} 
	      out.write("  onsubmit=\"return false;\">\t\n<table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"3\" id=\"classconfiguration_table\"  ");
if(!isClassImplConfigured) { 
	      out.write(" class=\"hide\" ");
} 
	      out.write(" >\n<br/>\n  <tr>\n    <th style=\"text-align:right;padding-right:10px;\" width=\"200\" class=\"textrow\" height=\"30\">");
	      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_Name"));
	      out.write("</th>\n    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" class=\"textrow\"><span id=\"implementation_display\">ServiceNow</span></td>");
	      // The hidden default_* fields keep the class and description as they were loaded, so the
	      // client can restore them when editing is cancelled. The visible inputs below start with
	      // the same values.
	      out.write("\n  </tr>\n  <input type=\"hidden\" name=\"helpdesk_name\" id=\"helpdesk_name\" value=\"ServiceNow\"/>\n  <input type=\"hidden\" name=\"default_implementation_class\" id=\"default_implementation_class\" value=\"");
	      out.print(IAMEncoder.encodeHTMLAttribute(implClass));
	      out.write("\"/>\n  <input type=\"hidden\" name=\"default_description\" id=\"default_description\" value=\"");
	      out.print(IAMEncoder.encodeHTMLAttribute(description));
	      out.write("\"/>\n  <input type=\"hidden\" name=\"new_implementation\" id=\"new_implementation\" ");
// The value is "true" only when no custom implementation settings were found, letting the save
// handler tell a first-time setup from an update.
if(helpdeskCred.isEmpty()) { 
	      out.write(" value=\"true\" ");
} else {
	      out.write(" value=\"false\" ");
} 
	      out.write("/>\n  <tr id=\"IMPLEMENTATION_CLASS\">\n    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
	      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
	      // The class name is written twice: attribute-encoded into the hidden text input that
	      // Edit reveals, and HTML-encoded into the span that shows it until then. The display and
	      // edit modes are toggled on the client by showNewCustomClass and hideNewCustomClass.
	      out.write("</th>\n    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" class=\"textrow\"><input class=\"hide\" size=\"41\" type=\"text\" name=\"helpdesk_implClass\" id=\"helpdesk_implClass\" value=\"");
	      out.print(IAMEncoder.encodeHTMLAttribute(implClass));
	      out.write("\"/><span id=\"implementation_class_display\">");
	      out.print(IAMEncoder.encodeHTML(implClass));
	      out.write("</span>&nbsp;&nbsp;&nbsp;<span id=\"NEW_LINK\" onClick=\"showNewCustomClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
	      out.print(I18N.getMsg("Edit"));
	      out.write("</span><span onClick=\"return hideNewCustomClass();\"  id=\"OLD_LINK\" class=\"hide\" style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
	      out.print(I18N.getMsg("Cancel"));
	      out.write("</span>\n\t</td>\n  </tr>\n  <tr id=\"DESCRIPTION_TR\">\n    <th style=\"text-align:right;padding-right:10px;\" valign=\"top\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
	      out.print(I18N.getMsg("java.ReportUtil.Description"));
	      out.write("</th>\n    <td  align=left width=\"5\" valign=\"top\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\"><textarea  id=\"DESCRIPTION\" name=\"DESCRIPTION\" class=\"txtbox\" cols=40 rows=3 class=\"txtbox\">");
	      // The textarea body is a text context, so encodeHTML is used here, whereas the quoted
	      // value attributes above use encodeHTMLAttribute.
	      out.print(IAMEncoder.encodeHTML(description));
	      out.write("</textarea>\n</td>\n  </tr>\n\t<tr style=\"padding-top:5px;\">\n\t<input type=\"hidden\" name=\"helpdesk_owner\" id=\"helpdesk_owner\" value=\"");
	      out.print(userId);
	      out.write("\"/>\n   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
	      out.print(I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to"));
	      out.write("</th>\n\t<td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\t<td valign=\"middle\" width=\"*\">\n\t<select style=\"padding-top:5px;\" name=\"helpdesk_approval_owner\" id=\"helpdesk_approval_owner\" class=\"txtbox\">\n");

	// Ids come back as Strings. Because of that, remove(userId.toString()) picks the
	// remove(Object) overload and drops the first entry equal to the current user's id. Passing
	// the Long itself would match nothing.
	ArrayList technicians = PersistenceHandler.getTechnicians(true,true);
	// To exclude the creator
	technicians.remove(userId.toString());
	String fullName = "";
	Long uId = null;
	// The size is read after the removal, so the loop covers only the remaining entries. If the
	// list is empty, the select is written with no options.
	int TechnicianSize=technicians.size();
	for(int i=0;i<TechnicianSize;i++)
	{
		// Each String id is parsed to a Long. An entry that is not numeric throws
		// NumberFormatException and aborts the page.
		uId=Long.parseLong((String)technicians.get(i));
		fullName = PMPUtils.getUserAuditName(uId);
		// Technicians for whom isCliUserExists holds are skipped, so they never appear as
		// approvers. The audit name is looked up before this check, even for skipped ids.
		if(PMPAPIUtils.isCliUserExists(uId.longValue())){
			continue;
		}

	      out.write("\n\t\t<option value=\"");
	      out.print(uId );
	      out.write('"');
	      out.write('>');
	      // The option value is a numeric id and is printed as is. The display name is
	      // HTML-encoded because it appears as element text.
	      out.print(IAMEncoder.encodeHTML(fullName));
	      out.write("</option> \n");

	}

	      out.write("\n</select>\n\t&nbsp;<img src=\"");
	      // The help icon path is built from the JVM-wide css.path value set near the top, not
	      // from this request's THEME_DIR.
	      out.print(csspath);
	      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\"  onmouseover=\"Tip('");
	      out.print(I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent"));
	      out.write("')\" style=\"margin-bottom:5px;\">\n</td>\n  </tr>\n    <tr height=\"15\"/>\n\t<tr valign=\"top\">\n        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n\t\t\t");
// Unlike the first form, this form writes nothing at all when the settings are not both available
// and approved; there is no disabled Activated button here.
if(helpdeskDetailsAvail && isClassImplApproved)
{
	      out.write("\n\t\t    <button ");
if (ClientUtil.isSlave()) {
	      out.write(" type=\"button\" ");
	      out.print(titleTitle);
	      out.write(" class=\"uni_button\" ");
} else {
	      out.write(" type=\"button\" id=\"classActivate\" class=");
// The visibility rule is the reverse of the first form. Activate shows when the class is not
// configured and calls enableAdvanceHelpDeskImplConfig, and Deactivate shows when it is configured
// and calls disableAdvanceHelpDeskImplConfig.
if(!isClassImplConfigured) {
	      out.write("\"uni_button\"");
} else { 
	      out.write("\"hide\"");
} 
	      out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"ServiceNow\");' ");
}
	      out.write("><span><em>");
	      out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
	      out.write("</em></span></button>\t");
	      out.write("\n\t\t\t<button ");
if (ClientUtil.isSlave()) {
	      out.write(" type=\"button\" ");
	      out.print(titleTitle);
	      out.write(" class=\"uni_button\" ");
} else { 
	      out.write(" type=\"button\" id=\"classDeactivate\" class=");
if(isClassImplConfigured) {
	      out.write("\"uni_button\"");
} else{ 
	      out.write("\"hide\"");
} 
	      out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"ServiceNow\");' ");
}
	      out.write("><span><em>");
	      out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
	      out.write("</em></span></button>\t");
	      out.write("\n\t\t\t");
}
	      out.write("&nbsp;&nbsp;\n\t\t    <button ");
if (ClientUtil.isSlave()) {
	      out.write(" type=\"button\" ");
	      out.print(titleTitle);
	      out.write(" class=\"uni_button\" ");
} else { 
	      // This Save sends the class form through getAdvanceHelpDeskClassConfigResult with -1 and
	      // the button itself, in place of the criteria save handler.
	      out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskClassConfigResult(-1,this);\" ");
}
	      out.write("><span><em>");
	      out.print(I18N.getMsg("Save"));
	      out.write("</em></span></button>\t");
	      out.write("\n\t\t\t&nbsp;&nbsp;\n            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
	      out.print(I18N.getMsg("Cancel"));
	      out.write("</em></span></button>\n        </td>\n    </tr>\n<tr height=\"15\"/>\n<tr><td colspan=\"3\">\n<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
	      out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.classconfignotes"));
	      out.write("\n</div>\n</td></tr>\n</table>\n</form>\n</td>\n</tr>\n</table>");
	    } catch (Throwable t) {
	      // SkipPageException is swallowed on purpose, because it only signals that output should
	      // stop. Any other throwable is handed to the page context, or wrapped in a
	      // ServletException when no page context was obtained.
	      if (!(t instanceof SkipPageException)){
	        out = _jspx_out;
	        if (out != null && out.getBufferSize() != 0)
	          try {
	            // Output that has already been sent cannot be withdrawn, so it is flushed.
	            // Otherwise the partial page is cleared so that the error handling can write a
	            // fresh response. An IOException here is ignored, so the original throwable is
	            // still reported.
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
	      // This runs on every path, including the early returns after SKIP_PAGE.
	      _jspxFactory.releasePageContext(_jspx_page_context);
	    }
	  }
	}
