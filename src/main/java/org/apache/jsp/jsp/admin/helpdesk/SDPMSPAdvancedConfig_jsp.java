/*
 * Renders the HTML body of an admin dialog that sets up how the help desk application named
 * "SDPMSP" is integrated. The dialog has two tabs: one for advanced criteria rules and one for a
 * custom implementation class. _jspInit must run first, because it creates the pool of ShowViewTag
 * handlers that _jspService borrows for the two embedded criteria views; _jspDestroy releases that
 * pool. Each request reads stored settings through HelpDeskUtil, and the flag
 * isMakeClassImplConfigured decides which tab and form are visible when the page loads.
 * Server-role checks on ClientUtil emit JavaScript flags and strip the button handlers on slave
 * servers.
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
import javax.servlet.http.HttpServletResponse;

/**
 * Implementing JspSourceDependent and JspSourceImports lets the container query the included
 * fragments and the import lists through the three getters below.
 */
public final class SDPMSPAdvancedConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; _jspService uses it to obtain and release the PageContext, and
   * _jspInit uses it to reach the application-level expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to its last-modified timestamp, so the container
   * can tell when an include has changed and the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two fragments registered in this block.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports are reported to the runtime through getPackageImports and
   * getClassImports, which it uses to resolve names in expressions.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of handlers shared by both ShowView uses in _jspService. Handlers are taken with get and
   * handed back with reuse on every path, including the SKIP_PAGE early return, so the pool does
   * not lose instances.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody;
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
   * Runs once before the first request. The tag pool must exist before _jspService runs, because
   * it is dereferenced without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled ShowViewTag handler when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.release();
  }

  /**
   * Builds the whole response in one pass, so the order of the writes below is the order of the
   * HTML on the wire.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except during error dispatch. A PUT request, for
    // example, gets a 405 and no markup.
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
      // The arguments ask for a session, an 8192-character buffer and autoflush. The session
      // therefore exists for the PERSONALIZE writes below, and once more than 8192 characters are
      // written the response may already be committed when the catch block runs.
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

    // The caller must set the VIEW_CTX request attribute to a ViewContext; if it is absent,
    // getUniqueId throws a NullPointerException, which the catch block handles.
    ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
            String uId = vc.getUniqueId();
            String thDir = (String)request.getAttribute("THEME_DIR");
        String viewName = vc.getReferenceId();

        // Only the exact, case-sensitive values TRUE and FALSE change the session flag. Any other
        // value, or no parameter at all, leaves the stored flag as it was, so "true" is ignored.
        if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
        {
            session.setAttribute("PERSONALIZE", "TRUE");
        }
        if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
        {
            session.setAttribute("PERSONALIZE", "FALSE");
        }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// getUserPrincipal is non-null only for an authenticated request, so this line requires the
	// user to be logged in.
	String remDet = request.getUserPrincipal().getName();
	// The JVM-wide css.path property takes precedence. Only when it is unset is the request's
	// THEME_DIR used, and string concatenation turns a missing attribute into "null". The first
	// request then stores its value globally: if it carried THEME_DIR "/themes/blue", every later
	// request uses "/themes/blue" whatever its own attribute is.
	String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path")==null)
	{
		System.setProperty("css.path",csspath);
	}

	String submit_type = "submit";
	String titleDisplay = "";
	String save_class   =   "save_btn";
	String c_class   =   "next_spl";
	// On a slave or an MSSQL slave, the markup pieces switch to their disabled variants.
	// titleDisplay becomes a red hover tooltip; the buttons further down print it only when
	// ClientUtil.isSlave() is true.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submit_type = "button";
		titleDisplay = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		save_class = "save_btn_disabled";
   		c_class = "nextd_spl";
	}

	// The flag is emitted as the quoted string 'true' or 'false', not a boolean. Client script
	// must compare it with 'true', because the string 'false' is truthy in JavaScript.
	if(ClientUtil.isSlave())
	{

      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
    }
    else
    {
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
}


      out.write('\n');

	// Like isSlave_JS_VAR, exactly one of the two script blocks is written, giving
	// isSlaveServer_JS_VAR a string value.
	if(ClientUtil.isSlaveServer()) {

      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");
} else{
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");
}


      out.write('\n');

	// This flag uses the method isMSSQLSlave(), whereas the disable check above reads the field
	// isMSSQLSlave.
	if(ClientUtil.isMSSQLSlave()) {

      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
} else{
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
}


      out.write('\n');

	// Sets the fourth string flag, isPGSQLSlave_JS_VAR; no server-side markup depends on this
	// check.
	if(ClientUtil.isPGSQLSlave()) {

      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
} else{
	
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
}


      out.write('\n');
      out.write('\n');
      
 // The current user's id is used twice below: as the helpdesk_owner hidden value and to drop this
 // user from the approver list.
 Long iUserId= com.adventnet.passtrix.PersistenceHandler.getUserId(request); 
 // Default class shown on the custom-class tab when no custom settings are stored for appName.
 String ImplementationClass="com.adventnet.passtrix.helpdesk.ServiceDeskPlusMSPImpl";
 String description="";//No I18N
 String appName="SDPMSP";//No I18N
 // Gives "appName=SDPMSP", which is passed as the view parameters to both ShowView tags.
 String paramsStringName="appName="+appName;	//No I18N
 // Configured decides which tab and form are visible; approved decides whether Activate/Deactivate
 // buttons appear, provided isCustomImpl is also true.
 boolean isMakeClassImplConfigured = HelpDeskUtil.isHelpDeskAdvancedImplConfig(appName);
 boolean isMakeClassImplApproved = HelpDeskUtil.isHelpDeskAdvancedImplApproved(appName);
 Hashtable makeHelpDeskHashTable=HelpDeskUtil.getHelpDeskAdvancedConfigDetails(appName);
 String advanceCriteria=(String)makeHelpDeskHashTable.get("PMPHELPDESKCRITERIA"); //No I18N
 String advanceCnCriteria=(String)makeHelpDeskHashTable.get("HELPDESKVALUECRITERIA"); //No I18N
 // Both Boolean entries must be present in the returned table, because unboxing a missing entry
 // throws a NullPointerException.
 boolean ispmphelpdeskCriteria=(Boolean)makeHelpDeskHashTable.get("ISPMPHELPDESKCRITERIA");
 boolean ishelpdeskvalueCriteria=(Boolean)makeHelpDeskHashTable.get("ISHELPDESKVALUECRITERIA");
 // Makes sure at least one criteria checkbox is checked. If both stored flags are false, the first
 // box is rendered checked and the second unchecked.
 if(!ishelpdeskvalueCriteria)
	 ispmphelpdeskCriteria=true;
 boolean isCustomImpl = HelpDeskUtil.isHelpDeskSettingsConfigured(appName); 
 Hashtable makeHelpDeskHT=HelpDeskUtil.getHelpDeskCustomImplSettings(appName);
 // Stored custom settings override the default class and description. A null description becomes
 // "" so that the encoders and the textarea below always receive a string.
 if(!makeHelpDeskHT.isEmpty())
 {
 	ImplementationClass=(String)makeHelpDeskHT.get("ClassName"); //No I18N
 	description=(String)makeHelpDeskHT.get("Description");//No I18N
 	if(description == null)
		description="";
 }
 
      out.write("\n");
      out.write("<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
      out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.configurationhead"));
      out.write("</div>\n");
      // The two spans are hidden holders for localized messages, so client script can read them
      // for its popups.
      out.write("<div align=\"center\" class=\"helpdeskAlertMessage\">\n");
      out.write("\t<span class=\"hide\" id=\"helpdeskConfiguration_popup\">");
      out.print(I18N.getMsg(".index.HelpDesk_Configuration"));
      out.write(" </span>\n");
      out.write("\t<span class=\"hide\" id=\"helpdeskConfigurationProb_popup\">");
      out.print(I18N.getMsg(".index.HelpDesk_Configuration_Prob"));
      out.write(" </span>\n");
      out.write("</div>\n");
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
      out.write("    <tr>\n");
      out.write("        <td class=\"linkTabs linkpads\">\n");
      out.write("        \t<ul class=\"plaintab\" style=\"height:32px\">\n");
      out.write("            \t<li ");
      		// The two tabs test the same flag with opposite outcomes, so exactly one tab is marked
      		// selected; for example, a configured class selects the custom-class tab.
      		if(isMakeClassImplConfigured) {
      out.write(" class=\"notselected\" ");
      } else { 
      out.write(" class=\"selected\" ");
      }
      out.write(" id=\"configuration_li\"><a href='javascript:ShowHideConfigTable(\"configuration\");'>");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
      out.write("</a></li>");
      out.write("\n");
      out.write("                <li ");
     if(!isMakeClassImplConfigured) { 
      out.write(" class=\"notselected\" ");
      }else{ 
      out.write(" class=\"selected\" ");
      }
      out.write("  id=\"classconfiguration_li\"><a href='javascript:ShowHideConfigTable(\"classconfiguration\");'>");
      out.print(I18N.getMsg("jsp.admin.helpdesk.Custom_Class_Config"));
      out.write("</a></li>");
      out.write("\n");
      out.write("           \t</ul>\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("<tr>\n");
      out.write("<td class=\"linktabbg\" style=\"height:2px\"></td>\n");
      out.write("</tr>\n");
      out.write("<tr>\n");
      out.write("<td>\n");
      out.write("<form name=\"configuration_form\" id=\"configuration_form\"  ");
      // This form is hidden when a custom class is configured, and the class form at the end is
      // hidden when one is not, so exactly one form is visible at load. onsubmit returns false
      // because saving is done by the button handlers, not by a form submit.
      if(isMakeClassImplConfigured) { 
      out.write(" class=\"hide\" ");
      }
      out.write(" onsubmit=\"return false;\">\n");
      out.write("\t<input type=\"hidden\" name=\"hdName\" id=\"hdName\" value=\"SDPMSP\"/>\n");
      out.write("    <table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"2\" id=\"configuration_table\" ");
      if(isMakeClassImplConfigured)   { 
      out.write(" class=\"hide\" ");
     }
      out.write(" >\n");
      out.write("\t<tr height=\"15\"/>\n");
      out.write("\t<tr><td><input type=\"checkbox\" ");
      	// The checkbox and the two rows after it use the same flag, so a checked box shows its
      	// criteria rows; changeOpac toggles them on the client afterwards.
      	if(ispmphelpdeskCriteria)	{
      out.write(" checked ");
      }
      out.write(" name=\"pmphelpdeskconf\" id=\"pmphelpdeskconf\" onclick=\"changeOpac('pmphelpdeskconf')\"/>&nbsp;<label for=\"pmphelpdeskconf\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"));
      out.write("</label></td></tr>\n");
      out.write("\t<tr ");
      	if(ispmphelpdeskCriteria)	{
      out.write(" class=\"show\" ");
      }	else	{ 
      out.write(" class=\"hide\" ");
      } 
      out.write("  name=\"pmphelpdeskconftr\" id=\"pmphelpdeskconftr\"><td>\n");
      out.write("\t\t");
      		
	// Embeds the "HelpDeskSelectCriteria" view as a top-level tag with no parent. If doEndTag
	// returns SKIP_PAGE, the handler goes back to the pool and the rest of the page is abandoned;
	// the return still passes through finally, so the page context is released.
	ShowViewTag _jspx_th_clientframework_ShowView_0 = (ShowViewTag) _jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.get(ShowViewTag.class);
	_jspx_th_clientframework_ShowView_0.setPageContext(_jspx_page_context);
	_jspx_th_clientframework_ShowView_0.setParent(null);
	_jspx_th_clientframework_ShowView_0.setViewName("HelpDeskSelectCriteria");
	_jspx_th_clientframework_ShowView_0.setViewParams(paramsStringName);
	_jspx_th_clientframework_ShowView_0.doStartTag();
	if (_jspx_th_clientframework_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_ShowView_0);
		return;
	}
	_jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_ShowView_0);
	out.write("\n");
	out.write("\t</td></tr>\n");
	out.write("\t<tr ");
      	if(ispmphelpdeskCriteria)	{
      out.write(" class=\"show\" ");
      }	else	{ 
      out.write(" class=\"hide\" ");
      } 
      out.write(" name=\"pmphelpdeskconftr2\" id=\"pmphelpdeskconftr2\">\n");
      out.write("\t\t<td style=\"padding-left:10px\" height=\"35\">\n");
      out.write("\t\t\t<input type=\"text\"  id=\"advancecriteria\" name=\"advancecriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
 // A null or empty stored expression falls back to "C1". A value such as "C1 AND C2" is written
 // HTML-attribute-encoded. The field starts disabled until the Edit link enables it.
 if(!("".equals(advanceCriteria)) && advanceCriteria!=null){ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(advanceCriteria));
      out.write('"');
      }else{ 
      out.write("value=\"C1\"");
      }
      // Edit calls enableAdvancedCriteria, whose link is swapped with the initially hidden Restore
      // Default link (advCritLink2). Preview fills the hidden preview row that follows.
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
      // The preview row starts hidden, and pmphelpdeskconflastview starts as "false"; client
      // script fills the empty pmphelpdeskconfdivval span and pmphelpdeskconfdiv.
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
      	// The second criteria block repeats the first one's pattern, with ishelpdeskvalueCriteria
      	// and the "helpdeskvalueconf" ids.
      	if(ishelpdeskvalueCriteria)	{
      out.write(" checked ");
      }
      out.write(" name=\"helpdeskvalueconf\" id=\"helpdeskvalueconf\" onclick=\"changeOpac('helpdeskvalueconf')\"/>&nbsp;<label for=\"helpdeskvalueconf\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"));
      out.write("</label></td></tr>\n");
      out.write("\t<tr ");
      	if(ishelpdeskvalueCriteria)	{
      out.write(" class=\"show\" ");
      }	else	{ 
      out.write(" class=\"hide\" ");
      } 
      out.write(" name=\"helpdeskvalueconftr\" id=\"helpdeskvalueconftr\"><td>\n");
      out.write("\t\t");
      		
	// Second borrowed handler, rendering "HelpDeskSelectCnCriteria" with the same appName
	// parameter and the same SKIP_PAGE handling.
	ShowViewTag _jspx_th_clientframework_ShowView_1 = (ShowViewTag) _jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.get(ShowViewTag.class);
	_jspx_th_clientframework_ShowView_1.setPageContext(_jspx_page_context);
	_jspx_th_clientframework_ShowView_1.setParent(null);
	_jspx_th_clientframework_ShowView_1.setViewName("HelpDeskSelectCnCriteria");
	_jspx_th_clientframework_ShowView_1.setViewParams(paramsStringName);
	_jspx_th_clientframework_ShowView_1.doStartTag();
	if (_jspx_th_clientframework_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_ShowView_1);
		return;
	}
	_jspx_tagPool_clientframework_ShowView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_ShowView_1);
	out.write("\n");
	out.write("\t</td></tr>\n");
	out.write("\t<tr ");
      	if(ishelpdeskvalueCriteria)	{
      out.write(" class=\"show\" ");
      }	else	{ 
      out.write(" class=\"hide\" ");
      } 
      out.write(" name=\"helpdeskvalueconftr2\" id=\"helpdeskvalueconftr2\">\n");
      out.write("\t\t<td style=\"padding-left:10px\" height=\"35\">\n");
      out.write("\t\t\t<input type=\"text\"  id=\"advancecncriteria\" name=\"advancecncriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
 // Same fallback to "C1" as the first expression field, applied to the stored value criteria.
 if(!("".equals(advanceCnCriteria)) && advanceCnCriteria!=null){ 
      out.write(" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(advanceCnCriteria));
      out.write('"');
      }else{ 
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
      out.write("\t<tr valign=\"top\">\n");
      out.write("        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n");
      out.write("\t\t\t");
// With no stored custom settings, no Activate/Deactivate control is written in this form. With
// settings that are not approved, a disabled button shows the Activated message.
if(isCustomImpl){ 
		if(isMakeClassImplApproved) { 
      out.write("\n");
      // In this form the Activate button is visible only when a custom class is configured, and it
      // calls disableAdvanceHelpDeskImplConfig. The class form below has the opposite pair, so
      // each form offers the switch to itself.
      out.write("\t\t    <button ");
// On a slave the button gets no id and no onClick, only the tooltip, so clicking it does nothing.
if(ClientUtil.isSlave()) { 
      out.write(" type=\"button\" ");
      out.print(titleDisplay);
      out.write(" class=\"uni_button\" ");
 }else{ 
      out.write(" type=\"button\" id=\"customActivate\" class=");
if(isMakeClassImplConfigured) {
      out.write("\"uni_button\"");
 }else{ 
      out.write("\"hide\"");
} 
      out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"SDPMSP\");' ");
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
      out.write("</em></span></button>\t");
      out.write("\n");
      // Deactivate is the complement of Activate: visible only when no custom class is configured,
      // and it calls enableAdvanceHelpDeskImplConfig. Exactly one of the pair is visible.
      out.write("\t\t\t<button ");
if(ClientUtil.isSlave()) { 
      out.write(" type=\"button\" ");
      out.print(titleDisplay);
      out.write(" class=\"uni_button\" ");
 }else{ 
      out.write(" type=\"button\" id=\"customDeactivate\" class=");
if(!isMakeClassImplConfigured) {
      out.write("\"uni_button\"");
 }else{ 
      out.write("\"hide\"");
} 
      out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"SDPMSP\");' ");
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
      out.write("</em></span></button>\t");
      out.write("\n");
      out.write("\t\t\t");
}else{ 
      out.write("\n");
      out.write("\t\t\t\t<button type=\"button\" disabled class=\"uni_button_disabled\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activated"));
      out.write("</em></span></button>\n");
      out.write("\t\t\t");
} } 
      out.write("&nbsp;&nbsp;\n");
      // Save is always written. Off a slave it calls getAdvanceHelpDeskConfig with -1 and the
      // button element; on a slave it is inert apart from the tooltip.
      out.write("\t\t    <button ");
      if(ClientUtil.isSlave()) { 
      out.write(" type=\"button\" ");
      out.print(titleDisplay);
      out.write(" class=\"uni_button\" ");
      }else{ 
      out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskConfig(-1,this);\" ");
      } 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\t");
      out.write("\n");
      out.write("\t\t\t&nbsp;&nbsp;\n");
      // Cancel keeps its closeDialog handler on every server role.
      out.write("            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n");
      out.write("        </td>\n");
      out.write("    </tr>\n");
      out.write("\t<tr height=\"15\"/>\n");
      out.write("<tr><td colspan=\"3\">\n");
      out.write("<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
      out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.confignotes"));
      out.write("\n");
      out.write("</div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("</form>\n");
      out.write("\t\n");
      // The class form is shown only when isMakeClassImplConfigured is true, the reverse of the
      // criteria form.
      out.write("<form name=\"classconfiguration_form\" id=\"classconfiguration_form\"  ");
if(!isMakeClassImplConfigured) { 
      out.write(" class=\"hide\" ");
      }
      out.write(" onsubmit=\"return false;\">\t\n");
      out.write("<table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"3\" id=\"classconfiguration_table\"  ");
if(!isMakeClassImplConfigured) { 
      out.write(" class=\"hide\" ");
      }
      out.write(" >\n");
      out.write("<br/>\n");
      out.write("  <tr>\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" width=\"200\" class=\"textrow\" height=\"30\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_Name"));
      out.write("</th>\n");
      out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("    <td valign=\"middle\" width=\"*\" class=\"textrow\"><span id=\"implementation_display\">ServiceDesk Plus MSP</span></td>");
      out.write("\n");
      out.write("  </tr>\n");
      out.write("  <input type=\"hidden\" name=\"helpdesk_name\" id=\"helpdesk_name\" value=\"SDPMSP\"/>\n");
      // The hidden defaults keep the loaded class and description so client script can restore
      // them when an edit is cancelled. new_implementation is "true" only when no custom settings
      // are stored.
      out.write("  <input type=\"hidden\" name=\"default_implementation_class\" id=\"default_implementation_class\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ImplementationClass));
      out.write("\"/>\n");
      out.write("  <input type=\"hidden\" name=\"default_description\" id=\"default_description\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(description));
      out.write("\"/>\n");
      out.write("  <input type=\"hidden\" name=\"new_implementation\" id=\"new_implementation\" ");
if(makeHelpDeskHT.isEmpty()) { 
      out.write(" value=\"true\" ");
 }else{ 
      out.write(" value=\"false\" ");
}
      out.write("/>\n");
      out.write("  <tr id=\"IMPLEMENTATION_CLASS\">\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
      out.write("</th>\n");
      out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      // The editable class input starts hidden and the read-only span is shown. The Edit and
      // Cancel links call showNewCustomClass and hideNewCustomClass, which the markup pairs with
      // the initially hidden OLD_LINK.
      out.write("    <td valign=\"middle\" width=\"*\" class=\"textrow\"><input class=\"hide\" size=\"41\" type=\"text\" name=\"helpdesk_implClass\" id=\"helpdesk_implClass\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ImplementationClass));
      out.write("\"/><span id=\"implementation_class_display\">");
      out.print(IAMEncoder.encodeHTML(ImplementationClass));
      out.write("</span>&nbsp;&nbsp;&nbsp;<span id=\"NEW_LINK\" onClick=\"showNewCustomClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
      out.print(I18N.getMsg("Edit"));
      out.write("</span><span onClick=\"return hideNewCustomClass();\"  id=\"OLD_LINK\" class=\"hide\" style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
      out.print(I18N.getMsg("Cancel"));
      out.write("</span>\n");
      out.write("\t</td>\n");
      out.write("  </tr>\n");
      out.write("  <tr id=\"DESCRIPTION_TR\">\n");
      out.write("    <th style=\"text-align:right;padding-right:10px;\" valign=\"top\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</th>\n");
      out.write("    <td  align=left width=\"5\" valign=\"top\">:&nbsp;&nbsp;</td>\n");
      // The stored description is HTML-encoded here as element content, whereas the hidden inputs
      // use attribute encoding.
      out.write("    <td valign=\"middle\" width=\"*\"><textarea  id=\"DESCRIPTION\" name=\"DESCRIPTION\" class=\"txtbox\" cols=40 rows=3 class=\"txtbox\">");
      out.print(IAMEncoder.encodeHTML(description));
      out.write("</textarea>\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("\t<tr style=\"padding-top:5px;\">\n");
      // Printed as a plain number, the current user's id from iUserId.
      out.write("\t<input type=\"hidden\" name=\"helpdesk_owner\" id=\"helpdesk_owner\" value=\"");
      out.print(iUserId);
      out.write("\"/>\n");
      out.write("   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
      out.print(I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to"));
      out.write("</th>\n");
      out.write("\t<td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
      out.write("\t<td valign=\"middle\" width=\"*\">\n");
      out.write("\t<select style=\"padding-top:5px;\" name=\"helpdesk_approval_owner\" id=\"helpdesk_approval_owner\" class=\"txtbox\">\n");
 
        // The list must hold ids as numeric Strings, since removal uses toString() and the loop
        // casts each element to String and parses it. remove drops only the first match: for
        // ["1","5","7"] and user 5 the list becomes ["1","7"].
        ArrayList techniciansListed = PersistenceHandler.getTechnicians(true,true);
        techniciansListed.remove(iUserId.toString()); // Removing current user from the list.
		String userSelectName= "";
		Long userSelectId = null;
		// The size is taken after the current user is removed, so the loop bound matches the
		// shortened list.
		int userSelectCount = techniciansListed.size();
        for(int count = 0; count<userSelectCount ; count++)
		{
		 userSelectId = Long.parseLong((String)techniciansListed.get(count));
		  userSelectName=PMPUtils.getUserAuditName(userSelectId);
 	      // Technicians for which isCliUserExists is true get no option, so the dropdown can end
 	      // up empty even when the list is not.
 	      if(!PMPAPIUtils.isCliUserExists(userSelectId))
		  {

      out.write("\n");
      out.write("\t\t<option value=\"");
      out.print(userSelectId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(userSelectName));
      out.write("</option> \n");
}
				}

      out.write("\n");
      out.write("</select>\n");
      out.write("\t&nbsp;<img src=\"");
      // The css.path value chosen at the top becomes the base path for the help icon image.
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\"  onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent"));
      out.write("')\"  style=\"margin-bottom:5px;\">\n");
      out.write("</td>\n");
      out.write("  </tr>\n");
      out.write("    <tr height=\"15\"/>\n");
      out.write("\t<tr valign=\"top\">\n");
      out.write("        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n");
      out.write("\t\t\t");
   // Unlike the first form, there is no fallback button here: when settings are missing or not
   // approved, only Save and Cancel are written.
   if(isCustomImpl && isMakeClassImplApproved){ 
      out.write("\n");
      out.write("\t\t    <button ");
if(ClientUtil.isSlave()) { 
      out.write(" type=\"button\" ");
      out.print(titleDisplay);
      out.write(" class=\"uni_button\" ");
 }else{ 
      // The pair mirrors the criteria form's. Activate is visible when no class is configured and
      // calls enableAdvanceHelpDeskImplConfig; Deactivate is visible when one is configured and
      // calls disableAdvanceHelpDeskImplConfig.
      out.write(" type=\"button\" id=\"classActivate\" class=");
if(!isMakeClassImplConfigured) {
      out.write("\"uni_button\"");
 }else{ 
      out.write("\"hide\"");
} 
      out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"SDPMSP\");' ");
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
      out.write("</em></span></button>\t");
      out.write("\n");
      out.write("\t\t\t<button ");
if(ClientUtil.isSlave()) { 
      out.write(" type=\"button\" ");
      out.print(titleDisplay);
      out.write(" class=\"uni_button\" ");
 }else{ 
      out.write(" type=\"button\" id=\"classDeactivate\" class=");
if(isMakeClassImplConfigured) {
      out.write("\"uni_button\"");
 }else{ 
      out.write("\"hide\"");
} 
      out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"SDPMSP\");' ");
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
      out.write("</em></span></button>\t");
      out.write("\n");
      out.write("\t\t\t");
} 
      out.write("&nbsp;&nbsp;\n");
      out.write("\t\t    <button ");
      if(ClientUtil.isSlave()) { 
      out.write(" type=\"button\" ");
      out.print(titleDisplay);
      out.write(" class=\"uni_button\" ");
      }else{ 
      // This Save calls getAdvanceHelpDeskClassConfigResult instead of getAdvanceHelpDeskConfig,
      // so each form sends its own fields.
      out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskClassConfigResult(-1,this);\" ");
      } 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\t");
      out.write("\n");
      out.write("\t\t\t&nbsp;&nbsp;\n");
      out.write("            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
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
      // A SkipPageException just ends the page. For any other error, output that is already
      // committed is flushed, and an uncommitted buffer is cleared so the error page starts clean;
      // an IOException during this step is ignored. The page context then forwards or rethrows,
      // and if the failure happened before a page context existed, the error is wrapped in a
      // ServletException.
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
      // Runs on every exit, including the two SKIP_PAGE returns and thrown errors, so the page
      // context is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
