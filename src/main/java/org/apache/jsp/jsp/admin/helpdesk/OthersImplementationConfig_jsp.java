/*
 * Renders an HTML dialog fragment for configuring the "Others" helpdesk integration, with a
 * display name, an implementation class name, a description and a technician who receives the
 * approval request. Each request reads the view context and the signed-in principal, then writes
 * the replication-role flags out as JavaScript variables. It loads any stored custom
 * implementation settings to prefill the fields, and falls back to a built-in class name and an
 * empty description when none are stored. The approver list holds the technicians other than the
 * current user, skipping those for whom isCliUserExists returns true. On a slave the Save button
 * gets only a tooltip and no click handler.
 */
package org.apache.jsp.jsp.admin.helpdesk;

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
 * Servlet for this page; the two interfaces let the container ask which fragments were included
 * and which imports apply.
 */
public final class OthersImplementationConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified stamp, so the container can tell when an
   * included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets handed back to the container through the getters below, used
   * when resolving class names in expressions.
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
   * Runs once per servlet instance, before any request, and caches the expression factory and
   * instance manager for later use.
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
    // Only GET, POST and HEAD are served, but error dispatches pass for any method so an error
    // page can still render.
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
      // Arguments request a session (created if absent, so session is non-null below), an
      // 8192-character buffer and auto-flush.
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

	ViewContext		vc 		= null;
	
	// The caller must place a ViewContext under VIEW_CTX before forwarding here; it supplies the
	// unique and reference ids read next.
	vc = (ViewContext)request.getAttribute( "VIEW_CTX" );
	String privateKey = vc.getUniqueId();
	String theme_dir =(String)request.getAttribute("THEME_DIR"); 

	String userInfoKey=vc.getReferenceId();	
	
	// Only the exact strings TRUE and FALSE change the session flag; any other value, including
	// lowercase, leaves it as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	session.setAttribute("PERSONALIZE","TRUE");


	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	session.setAttribute("PERSONALIZE","FALSE");

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request, since the principal's name is read directly.
	String userID = request.getUserPrincipal().getName();
	// An existing css.path system property wins; otherwise THEME_DIR is used, and string
	// concatenation turns a missing attribute into the text null.
	String csspath=System.getProperty( "css.path","" + request.getAttribute("THEME_DIR"));
	// Stores the value JVM-wide on first use, so a later request with THEME_DIR /themes/red still
	// gets /themes/blue if that was set first.
	if (System.getProperty("css.path") == null)
        System.setProperty("css.path",csspath);

	
	
	// For Slave
		String submitType = null;
		String slaveTitle = null;
		String submitClass = null;
		String nextClass = null;
		// Defaults for a writable server; the block below swaps in disabled styles and the tooltip
		// when the server is a slave.
		submitType = "submit";
		slaveTitle = "";
		submitClass = "save_btn";
		nextClass = "next_spl";
		
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
		{
			submitType = "button";
			// Builds raw mouse-handler attributes that are written into the button tag later; the
			// localized message sits inside single quotes in the script call.
			slaveTitle = "onmouseover=\"Tip('" + (I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[]{  }))
			+ "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			submitClass = "save_btn_disabled";
			nextClass = "nextd_spl";
		}
		// Each replication-role check is published as a quoted true or false JavaScript string for
		// the page scripts.
		if ( ClientUtil.isSlave())
		{
			out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
		}
		else
		{	
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
		}
	
out.write('\n');
	
	if ( ClientUtil.isSlaveServer())
	{
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
	else
	{	
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}

out.write('\n');

	if ( ClientUtil.isMSSQLSlave())
	{
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else
	{	
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}

out.write('\n');
			
	if ( ClientUtil.isPGSQLSlave())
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

	Long userId = PersistenceHandler.getUserId(request);
	// Values used when nothing is stored for this helpdesk: a built-in default class name and an
	// empty description.
	String implClass = "com.calvodex.ts.OtherTSImpl";
	String descContent = "";
	String appName = "Others";
	boolean isAdvHelpDeskImplConfig = HelpDeskUtil.isHelpDeskAdvancedImplConfig(appName);
	boolean isAdvHelpDeskImplApproved = HelpDeskUtil.isHelpDeskAdvancedImplApproved(appName);
	Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskCustomImplSettings(appName);
	boolean helpdeskConfigured = HelpDeskUtil.isHelpDeskSettingsConfigured(appName);
	// Stored settings replace the defaults; ClassName is taken as stored, while a missing
	// Description becomes an empty string so the encoders below get text.
	if(!helpdeskCred.isEmpty())
	{
		implClass = (String) helpdeskCred.get("ClassName");
		descContent = (String) helpdeskCred.get("Description");
		if(descContent == null)
		{
			descContent = "";
		}
	}
	// Display name shown in the editable field; an unset configuration becomes an empty string.
	String othersMsg = PMPUtils.getConfiguration("HELPDESKOTHERSNAME");
	if(othersMsg == null){
		othersMsg = "";
	}

out.write("\n<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
out.print(I18N.getMsg("jsp.admin.OthersImplementationConfig.configurationhead",new Object[]{  }));
out.write("</div>\n<div align=\"center\" class=\"helpdeskAlertMessage\">\n\t<span class=\"hide\" id=\"helpdeskConfiguration_popup\">");
out.print(I18N.getMsg(".index.HelpDesk_Configuration",new Object[]{ }));
out.write(" </span>\n\t<span class=\"hide\" id=\"helpdeskConfigurationProb_popup\">");
out.print(I18N.getMsg(".index.HelpDesk_Configuration_Prob",new Object[]{ }));
out.write(" </span>\n</div>\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n<tr>\n<td class=\"linktabbg\" style=\"height:2px\"></td>\n</tr>\n<tr>\n<td>\n<form name=\"classconfiguration_form\" id=\"classconfiguration_form\" onsubmit=\"return false;\">\t\n<table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"3\" id=\"classconfiguration_table\">\n<br/>\n  <tr>\n    <th style=\"text-align:right;padding-right:10px;\" width=\"150\" class=\"textrow\" height=\"30\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_Name",new Object[]{  }));
out.write("</th>\n    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" class=\"textrow\"><input class=\"txtbox\" name=\"implementation_display\" id=\"implementation_display\" value=\"");
// Attribute encoding is used inside value quotes, while plain HTML encoding is used for element
// bodies such as the span and textarea below.
out.print(IAMEncoder.encodeHTMLAttribute(othersMsg));
out.write("\"/></td>");
out.write("\n  </tr>\n  <input type=\"hidden\" name=\"helpdesk_name\" id=\"helpdesk_name\" value=\"Others\"/>\n  <input type=\"hidden\" name=\"default_implementation_class\" id=\"default_implementation_class\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(implClass));
out.write("\"/>\n  <input type=\"hidden\" name=\"default_description\" id=\"default_description\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(descContent));
out.write("\"/>\n  <input type=\"hidden\" name=\"new_implementation\" id=\"new_implementation\" ");
// Tells the client whether stored settings already exist: true when the settings table came back
// empty, false otherwise.
if(helpdeskCred.isEmpty()){ 
out.write(" value=\"true\" ");
} else { 
out.write(" value=\"false\" ");
} 
out.write("/>\n  <tr id=\"IMPLEMENTATION_CLASS\">\n    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class",new Object[]{  }));
out.write("</th>\n    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" class=\"textrow\"><input class=\"hide\" size=\"41\" type=\"text\" name=\"helpdesk_implClass\" id=\"helpdesk_implClass\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(implClass));
out.write("\"/><span id=\"implementation_class_display\">");
out.print(IAMEncoder.encodeHTML(implClass));
out.write("</span>&nbsp;&nbsp;&nbsp;<span id=\"NEW_LINK\" onClick=\"showNewCustomClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("Edit",new Object[]{  }));
out.write("</span><span onClick=\"return hideNewCustomClass();\"  id=\"OLD_LINK\" class=\"hide\" style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("Cancel",new Object[]{  }));
out.write("</span>\n\t</td>\n  </tr>\n  <tr id=\"DESCRIPTION_TR\">\n    <th style=\"text-align:right;padding-right:10px;\" valign=\"top\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Description",new Object[]{  }));
out.write("</th>\n    <td  align=left width=\"5\" valign=\"top\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\"><textarea  id=\"DESCRIPTION\" name=\"DESCRIPTION\" class=\"txtbox\" cols=40 rows=3 class=\"txtbox\">");
out.print(IAMEncoder.encodeHTML(descContent));
out.write("</textarea>\n</td>\n  </tr>\n\t<tr style=\"padding-top:5px;\">\n\t<input type=\"hidden\" name=\"helpdesk_owner\" id=\"helpdesk_owner\" value=\"");
// Printed as the Long's text; a null id would print the word null.
out.print(userId);
out.write("\"/>\n   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
out.print(I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to",new Object[]{  }));
out.write("</th>\n\t<td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n\t<td valign=\"middle\" width=\"*\">\n\t<select style=\"padding-top:5px;\" name=\"helpdesk_approval_owner\" id=\"helpdesk_approval_owner\" class=\"txtbox\">\n");

    	// Entries are user ids held as strings, so the owner is removed by passing the id's string
    	// form, which drops its first match.
    	ArrayList technicians = PersistenceHandler.getTechnicians(true,true);
	    technicians.remove(userId.toString()); // Removed Owner from List
		String fullName = "";
		Long uId = null;
		for (int i = 0,iLen=technicians.size(); i < iLen; i++)
		{  
			// Every remaining entry must parse as a number; a non-numeric id throws and is handled
			// by the catch block below.
			uId = Long.parseLong((String)technicians.get(i));
			fullName = PMPUtils.getUserAuditName(uId);
			// Users for whom this check returns true are left out of the approver options, after
			// their name has already been looked up.
			if(PMPAPIUtils.isCliUserExists(uId)){
				continue;
			}
		
out.write("\n\t\t<option value=\"");
out.print(uId);
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(fullName));
out.write("</option> \n");
}
out.write("\n</select>\n\t&nbsp;<img src=\"");
// The stylesheet path is written unencoded into the image source.
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
out.print(I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent",new Object[]{  }));
out.write("\" style=\"margin-bottom:5px;\">\n</td>\n  </tr>\n    <tr height=\"15\"/>\n\t<tr valign=\"top\">\n        <td height=\"30\" colspan=\"3\" style=\"padding-left:150px\">\n\t\t    <button ");
// On a slave the Save button has no id and no click handler, only the tooltip attributes;
// otherwise it calls the client-side save routine with -1.
if(ClientUtil.isSlave()) { 
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{ 
out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskClassConfigResult(-1,this);\" ");
} 
out.write("><span><em>");
out.print(I18N.getMsg("Save",new Object[]{  }));
out.write("</em></span></button>\t");
out.write("\n\t\t\t&nbsp;&nbsp;\n            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel",new Object[]{  }));
out.write("</em></span></button>\n        </td>\n    </tr>\n<tr height=\"15\"/>\n<tr><td colspan=\"3\">\n<div style=\"width:600px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.OthersImplementationConfig.classconfignotes",new Object[]{  }));
out.write("\n</div>\n</td></tr>\n</table>\n</form>\n</td>\n</tr>\n</table>");
} catch (java.lang.Throwable t) {
  // A SkipPageException ends the page quietly. For any other error, output that is already
  // committed is flushed, and otherwise the partial buffer is discarded before the error page
  // takes over.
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
  // Runs on every path, including errors, so the page context is always returned to the factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
}}
