/*
 * Renders an HTML dialog for editing the mail template chosen by the DUMMYTEMPLATEID request
 * parameter. _jspService checks the HTTP method, builds the page context and writer, records a
 * PERSONALIZE choice in the session, and writes JavaScript flags for the server's replication
 * role. It then loads the template's name, subject and message, falling back to default details
 * when none are stored, and writes a form followed by a placeholder list picked by template id.
 * Saving happens only through the embedded mailTemplateSubmit script, which posts the edited
 * fields by Ajax, so this class reads data but never writes it.
 */
package org.apache.jsp.jsp.admin.mailtemplate;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MailTemplateUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

/**
 * Renders the mail template edit form and the placeholders available for the selected template.
 */
public final class EditTemplate_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances of the page: _jspInit uses it for the application context and
   * _jspService gets and releases a page context from it on each request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keys are included fragment paths relative to the web application root; values are their
   * modification times in epoch milliseconds, handed to the container through getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names handed to the container through getPackageImports; filled once in the static
   * block and never changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names handed to the container through getClassImports, filled alongside
   * the package set in the static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Holds exactly the two fragment entries put on the next lines; any further include added to
    // the page would need its own entry here.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
   * Both this field and the next are assigned in _jspInit, which the container calls before any
   * request reaches _jspService.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static set itself, the same instance for every caller.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static set itself, the same instance for every caller.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Resolves the EL expression factory through the servlet context's JSP application context, and
   * the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Holds nothing that needs releasing, because the per-request page context is freed in the
   * finally block of _jspService.
   */
  public void _jspDestroy() {
  }

  // Escapes text written into HTML content or attribute values.
  private static String escapeHtml(String value) {
    // Null is returned unchanged; JspWriter.print then writes the four characters null, so a
    // missing subject or message shows up as that text.
    if (value == null) {
      return null;
    }
    // The ampersand must be replaced first, or the entities produced by the later replacements
    // would have their own ampersands escaped a second time. For example, <a&b> becomes
    // &lt;a&amp;b&gt; in this order, but would come out as &amp;lt;a&amp;amp;b&amp;gt; if the
    // ampersand step ran last. Both quote characters are covered so the result can sit inside
    // single- or double-quoted attributes.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  /**
   * Runs once per request: the method check comes first, then page-context setup, then all output,
   * which goes through the buffered writer so the catch block can still clear it.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD get through, plus any method on an error dispatch, so an error
    // forwarded here from another method can still render. For example, a DELETE on a normal
    // dispatch gets a 405 and no body.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // These locals are declared outside the try so the catch and finally blocks can reach them;
    // _jspx_out and _jspx_page_context stay null if getPageContext fails.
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
      // No error page URL, session support on, an 8192-byte buffer and autoflush on. With
      // autoflush, once more than 8192 bytes are written the buffer is sent and the response
      // becomes committed, which decides the catch block's choice between flushing and clearing.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Not null here, because the page context was requested with session support.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The forwarding view must have set VIEW_CTX; if it is absent, getUniqueId throws
// NullPointerException and the catch block passes it to the page's error handling.
ViewContext  viewctx = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId = viewctx.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
String referredid=viewctx.getReferenceId();

        // Only the exact, case-sensitive values TRUE and FALSE change the session attribute. A
        // value such as true, or a missing parameter, leaves any earlier choice in place.
        if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
            {
            session.setAttribute("PERSONALIZE","TRUE");
            }
		
        if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) 
          {
          session.setAttribute("PERSONALIZE","FALSE");
          }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

   // The returned name is discarded. getUserPrincipal returns null for an unauthenticated request,
   // so this line throws and the page renders nothing of its own for such requests.
   request.getUserPrincipal().getName(); 
   // The css.path system property wins over this request's THEME_DIR. Because of the string
   // concatenation, a missing THEME_DIR becomes the literal text null rather than a null
   // reference.
   String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	// css.path is JVM-wide: the first request to reach this point stores its theme path, and every
	// later request in the same process reads that stored value instead of its own THEME_DIR.
	if(System.getProperty("css.path")==null)
	{
	  System.setProperty("css.path",csspath);
	}

// Defaults describe an enabled submit control. On a slave, the values switch to a plain button, a
// tooltip handler fragment carrying the localized refusal text in red, and disabled-style class
// names.
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
        submitType="button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass="save_btn_disabled";
        nextClass="nextd_spl";
}
// Each flag is written as the JavaScript string 'true' or 'false', not a boolean, so client
// scripts must compare against the text; the four flags are decided independently of one another.
if(ClientUtil.isSlave())
{
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// Written in both branches, so isSlaveServer_JS_VAR is always defined for client scripts whatever
// the server role.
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
// Last of the four role flags; like the others, it is emitted once per request before any of the
// form markup.
if(ClientUtil.isPGSQLSlave())
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
out.write('\n');
 
// Long.parseLong throws NumberFormatException when the parameter is missing or not a whole number,
// and the catch block hands that to the page's error handling. A value such as 007 parses to 7.
Long dummyTemplateId         = Long.parseLong(request.getParameter("DUMMYTEMPLATEID") );
String templateName          = MailTemplateUtils.getTemplateName(dummyTemplateId);
// An empty table means no details are stored for this id, and the default details for the same id
// are loaded instead; the second argument is passed as true.
Hashtable templateDetails    = MailTemplateUtils.getTemplateDetails(dummyTemplateId);

if(templateDetails.size()==0)
{
	templateDetails = MailTemplateUtils.getDefaultTemplateDetails(dummyTemplateId,true);	
}

                            
// Both values are cast from the table without a check; a missing key yields null, which escapeHtml
// passes through unchanged.
String message         = (String)templateDetails.get("MESSAGE");
String subject         = (String)templateDetails.get("SUBJECT");


// Falls back to a generic localized title, which then feeds both the heading and the hidden
// templateName field.
if(templateName==null)
{
	templateName = I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Mail_Template");	
}

// The script reads the hidden id and name plus both textareas, and rejects an empty subject or
// message with an inline message next to the field. Subject and message are URI-encoded into
// reqparams. The callback treats any trimmed reply other than FAILURE as success: it shows the
// mailtemplate notice, hides it again after 4000 ms and closes the dialog.
out.write("\n<script>\nfunction mailTemplateSubmit(){\n    var templateDummyId = document.EditMailTemplate.templateid.value;\n    var templateName = document.EditMailTemplate.templateName.value;\n\tvar subject = document.EditMailTemplate.subject.value;\n\tif(subject==\"\")\n\t{\n\t\tshowCustomMessage(\"Subject cannot be empty\",document.getElementById('subject'));\t\t\n\t\treturn false;\n\t}\n\n\tvar message = document.EditMailTemplate.message.value;\n    if(message==\"\")\n    {\n        showCustomMessage(\"Message cannot be empty\",document.getElementById('message'));\t\t\n        return false;\n    }\n    var showTestError = function(response,reqOptions)\n    {\n        var result = trim(response.getOnlyHtml());\n        if(result!=\"FAILURE\")\n        {\n            document.getElementById('mailtemplate').className=\"message_div\";\n            setTimeout(\"document.getElementById('mailtemplate').className='hide';\",4000);\n            closeDialog();\n            hideCustomMessage();\n        }\n    };\n\tvar reqparams=\"&MESSAGE=\"+encodeURIComponent(message)+\"&SUBJECT=\"+encodeURIComponent(subject)+\"&DUMMYTEMPLATEID=\"+templateDummyId+\"&TEMPLATENAME=\"+templateName;//NO I18N\n");
// The active send goes through getAjaxResponsewithCSRFUsingAPI to AjaxResponse.jsp with
// RequestType=EditMailTemplate. Returning false keeps the browser from acting on the click itself.
out.write("\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=EditMailTemplate\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n       getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=EditMailTemplate\",reqparams,showTestError); //NO I18N\n\treturn false;\n}\n\n</script>\n<div class=\"header_txt\" style=\"margin-top:10px;margin-left:5px;\">");
// Only the template-name argument is escaped; the localized pattern it is formatted into is
// written as returned by I18N.getMsg.
out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Template_for_templateName",new Object[]{escapeHtml(templateName)}));
out.write("</div>\n<form name=\"EditMailTemplate\" alerttype=\"custom\">\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:15px; \">\n  <tr>\n    <td ><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n      <tr>\n        <td valign=\"middle\" height=\"10\" colspan=\"3\"><input type=\"hidden\" id=\"templateid\" name=\"templateid\" value=\"");
// Printed as a number, so the value carries only digits and an optional minus sign; a request for
// 007 round-trips as 7 in the form.
out.print(dummyTemplateId);
out.write("\"/><input type=\"hidden\" id=\"templateName\" name=\"templateName\" value=\"");
// Escaped for use inside a double-quoted attribute; for example O"Brien is written as
// O&quot;Brien, so the quote cannot end the value attribute.
out.print(escapeHtml(templateName));
out.write("\"/></td>\n      </tr>\n      <tr>\n\t\t  <td width=\"10%\" height=\"65\" valign=\"top\"  align=\"left\" style=\"padding-left:5px;\"><b>");
out.print(I18N.getMsg("jsp.admin.mailtemplate.ViewTemplate.Subject"));
out.write("</b></td>\n\t\t  <td width=\"10\" valign=\"top\" align=\"center\" style=\"padding-right:5px;\" >:</td>\n\t\t  <td width=\"*\" align=\"left\" valign=\"top\"><textarea id=\"subject\" name=\"subject\" cols=\"60\" rows=\"2\" class=\"txtbox\">");
// Escaped so text such as </textarea> in a stored subject cannot close the element early. The
// browser decodes the entities, so the admin sees and submits the original characters.
out.print(escapeHtml(subject));
out.write("</textarea></td>\n\t  </tr>\n\n\t  <tr>\n\t\t  <td width=\"10%\" height=\"65\" valign=\"top\"  align=\"left\" style=\"padding-left:5px;\"><b>");
out.print(I18N.getMsg("jsp.admin.MessageBoard.Message"));
out.write("</b></td>\n\t\t  <td width=\"30\" valign=\"top\" align=\"center\" style=\"padding-right:5px;\">:</td>\n\t\t  <td width=\"*\" align=\"left\" valign=\"top\"><textarea id=\"message\" name=\"message\" cols=\"60\" rows=\"10\" class=\"txtbox\">");
// Escaped the same way as the subject, keeping any markup inside the stored message as visible,
// editable text.
out.print(escapeHtml(message));
// The button's type is button and the form has no action, so the browser never submits the form
// natively; mailTemplateSubmit is the only save path.
out.write("</textarea></td>\n\t  </tr>\n\t  <tr>\n\t\t  <td colspan=\"2\" height=\"40\">\n        <td  align=\"center\" style=\"padding-right:30px;\"> \n<button  type=\"button\" class=\"uni_button\" onClick=\"return mailTemplateSubmit();\"><span><em>");
out.print(I18N.getMsg("Save"));
// Cancel only closes the dialog, with no request sent and no edits kept.
out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n      </tr>\n       </table></td>\n    <td><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  </table>\n</form>\n<div>\n<table  border=\"0\" width=\"98%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:10px; \">\n<tr>\n<td style=\"background:#E9F2FA;padding:10px;10px;10px;10px;\"><img src=\"");
out.print(csspath);
out.write("/images/info_big.gif\">&nbsp; ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.The_following__place_holders"));
out.write("\n<ul>\n");
 // Each id from 1 to 23 has its own branch that writes its list items and closes the list; for any
 // other id nothing is written inside the list opened above. The %...% tokens are literal text for
 // the admin to type into the template, and each description comes from I18N.
 if((dummyTemplateId.longValue()==1)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %USER_PASSWORD% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_Password"));
out.write("  </li><li>%PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_Url_to_Login"));
out.write("</li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 }else if((dummyTemplateId.longValue()==2)) { 
// For id 2 the list adds the user's previous and current role to the name, full-name, login URL
// and organization placeholders.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %PREVIOUS_ROLE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_previous_role"));
out.write(" </li><li> %CURRENT_ROLE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Role_assigned_to_user"));
out.write(" </li><li>%PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_Url_to_Login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 }else if((dummyTemplateId.longValue()==3)) { 
// Ids 3 to 6 describe ownership changes: 3 and 5 name the previous owner, while 4 and 6 name the
// transferred owner, and only 5 and 6 add a group name.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li>%PREVIOUSOWNER% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_who_previously_owned_resources"));
out.write(" </li><li>%RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name_for_which_ownership"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==4)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %TRANSFEREDOWNER% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the_transfered"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name_for_which_ownership"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==5)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write("</li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write("</li><li> %PREVIOUSOWNER% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_who_previously_owned"));
out.write(" </li><li> %GROUPNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Group_name_for_which_ownership"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name_for_which_ownership"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==6)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %TRANSFEREDOWNER% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_who_previously_owned_transfered"));
out.write(" </li><li> %GROUPNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Group_name_for_which_ownership"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name_for_which_ownership"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==7)) { 
// Id 7 adds the user's mail id, and id 8 below adds the second password; neither lists a login
// URL.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write("</li><li> %USER_MAILID% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_EMail_ID_for_which"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==8)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_the"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %SECOND_PASSWORD% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Second_password_to_be_used"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==9)) { 
// Ids 9 and 10 write the same placeholders and differ only in the description key used for
// %REASON%; id 16 repeats id 9's list without %PMP_URL%.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write("</li><li> %REQUESTERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Full_name_of_the_user_requested"));
out.write(" </li><li>%REQUESTERUSERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_of_the_user_requested"));
out.write("</li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Account_name"));
out.write(" </li><li> %RESOURCENAME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name"));
out.write(" </li><li> %REASON% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Reason_for_the_request_given"));
out.write(" </li><li>%PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li>  </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==10)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write("</li><li> %REQUESTERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Full_name_of_the_user_requested"));
out.write(" </li><li>%REQUESTERUSERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_of_the_user_requested"));
out.write("</li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Account_name"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name"));
out.write(" </li><li> %REASON% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Reason_for_the_password_change"));
out.write(" </li><li>%PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==11)) { 
// Id 11 names the approver by full name and user name, while id 12 below names the rejecting user
// through %REJECTEDBY%.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write("</li><li> %APPROVERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Full_name_of_the_user"));
out.write(" </li><li>%APPROVERUSERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Approver_User_name_of_the_user"));
out.write(" </li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Account_name"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name"));
out.write(" </li><li>%PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==13)) { 
// Id 13 is tested before id 12; the conditions exclude each other, so the order of the branches
// does not change which list is written.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li>%ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Account_name"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==12)) { 
out.write("\n<li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %REJECTEDBY% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_of_the_user"));
out.write("</li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Account_name"));
out.write(" </li><li> %RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name"));
out.write(" </li><li>%PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==14)) { 
// Ids 14 and 15 name who added a listener or a helper, its name and the resource type, plus the
// login URL and organization.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %LISTENERADDEDBY% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_who_have_added"));
out.write(" </li><li>%LISTERNER_NAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Name_of_the_listener_added"));
out.write(" </li><li> %OPERTAING_SYSTEMS% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Name_of_the_resource_type"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==15)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_Name_for_whom_mail"));
out.write(" </li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write(" </li><li> %HELPERADDEDBY% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_who_have_added"));
out.write(" </li><li>%HELPER_NAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Name_of_the_auton_logon"));
out.write("</li><li> %OPERTAING_SYSTEMS% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Name_of_the_resource_type"));
out.write("</li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==16)) { 
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Users_full_name"));
out.write("</li><li> %REQUESTERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Full_name_of_the_user_requested"));
out.write(" </li><li>%REQUESTERUSERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_of_the_user_requested"));
out.write("</li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Account_name"));
out.write(" </li><li> %RESOURCENAME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Resource_name"));
out.write(" </li><li> %REASON% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Reason_for_the_request_given"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==17)) { 
// Ids 17 and 18 write identical lists, and they start with %USERFULLNAME% rather than %USERNAME%;
// ids 19 and 20 below repeat that list without %ACCOUNTNAME%.
out.write("\n<li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %ACCESSTYPE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccessTypeMessage"));
out.write("</li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccountNameShared"));
out.write(" </li><li>%RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.ResourceNameShared"));
out.write("</li><li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.UserName"));
out.write(" </li><li> %DATEANDTIME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.DateAndTime"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMPURL"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==18)) { 
out.write("\n<li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %ACCESSTYPE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccessTypeMessage"));
out.write("</li><li> %ACCOUNTNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccountNameShared"));
out.write(" </li><li>%RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.ResourceNameShared"));
out.write("</li><li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.UserName"));
out.write(" </li><li> %DATEANDTIME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.DateAndTime"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMPURL"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==19)) { 
out.write("\n<li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %ACCESSTYPE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccessTypeMessage"));
out.write("</li><li>%RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.ResourceNameShared"));
out.write("</li><li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.UserName"));
out.write(" </li><li> %DATEANDTIME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.DateAndTime"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMPURL"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==20)) { 
out.write("\n<li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %ACCESSTYPE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccessTypeMessage"));
out.write("</li><li>%RESOURCENAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.ResourceNameShared"));
out.write("</li><li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.UserName"));
out.write(" </li><li> %DATEANDTIME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.DateAndTime"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMPURL"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==21)) { 
// Ids 21 and 22 write identical lists that name a resource group in place of a single resource.
out.write("\n<li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %ACCESSTYPE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccessTypeMessage"));
out.write("</li><li>%RESOURCEGROUPNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.ResourceGroupNameShared"));
out.write("</li><li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.UserName"));
out.write(" </li><li> %DATEANDTIME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.DateAndTime"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMPURL"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==22)) { 
out.write("\n<li>%USERFULLNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %ACCESSTYPE% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.AccessTypeMessage"));
out.write("</li><li>%RESOURCEGROUPNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.ResourceGroupNameShared"));
out.write("</li><li> %USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.UserName"));
out.write(" </li><li> %DATEANDTIME% ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.DateAndTime"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMPURL"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 } else if((dummyTemplateId.longValue()==23)) { 
// For id 23, two of the descriptions are read from other pages' message keys rather than from the
// EditTemplate set.
out.write("\n<li>%USERNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_for_whom_mail"));
out.write(" </li><li> %TICKETSYSTEMADDEDBY% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.User_name_who_have_added"));
out.write(" </li><li>%IMPLEMENTATION_CLASS% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Name_of_the_listener_added"));
out.write(" </li><li>%DESCRIPTION% - ");
out.print(I18N.getMsg("java.ReportUtil.Description"));
out.write(" </li><li> %TICKETSYSTEM_NAME% - ");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_Name"));
out.write(" </li><li> %PMP_URL% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.PMP_url_to_login"));
out.write(" </li> <li>%ORGANIZATIONNAME% - ");
out.print(I18N.getMsg("jsp.admin.mailtemplate.EditTemplate.Orgn_name_for_which_mail"));
out.write("</li> </ul>");
out.write('\n');
 }

// Written after whichever branch ran, closing the info cell, table and wrapper div.
out.write("\n</td>\n</tr>\n</table>\n</div>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; every other throwable goes on to buffer handling
      // and then to error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means the writer is unbuffered and holds nothing to discard. A
        // committed response, for example after autoflush has sent the first 8192 bytes, can only
        // be flushed; otherwise the buffer is cleared so error output starts on an empty page.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {
            // the original failure is still reported below
          }
        // When the page context was never created, there is no error-page handling to call, so the
        // throwable is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path through the try, including after a handled exception, so the page
      // context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
