/*
 * Renders the HTML dialog for moving the selected accounts of one resource to another resource.
 * _jspService first rejects unsupported HTTP methods and sets up the page context. It then writes
 * script flags for the server's slave modes and loads the current resource and the resources the
 * user manages or owns. Next it writes a form whose drop-down lists those resources, leaving out
 * the current one. Script in the page copies the selected account ids from the UserAccountView
 * table into hidden inputs and submits the form through AjaxAPI to MoveAccounts.ve. Once the try
 * block is entered, the finally block releases the page context.
 */
package org.apache.jsp.jsp.resources.useraccount;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the page; the base class calls _jspInit once and _jspService per request, and the
 * container reads dependencies and imports through the three getters.
 */
public final class MoveAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; filled once in the static block below and
   * handed out unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names, filled once in the static block and returned by
   * getPackageImports and getClassImports.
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

  public void _jspInit() {
    // Takes the EL expression factory and the instance manager from the servlet config, so it can
    // only run after the servlet has been initialised with its config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is held per instance that needs releasing, so the body is empty.
   */
  public void _jspDestroy() {
  }

  // Escapes text for output inside HTML element content
  private static String escapeHtml(String value) {
    // Null input gives null output. Every other string comes back with each special character
    // replaced, for example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
    if (value == null) {
      return null;
    }
    // The builder starts at the input length and grows as escapes lengthen the text, e.g. "&"
    // alone becomes the 5 characters "&amp;".
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote becomes a numeric reference so the text cannot end a single-quoted
        // attribute value either.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD may render the page; any other method gets 405 unless the request is
    // an error dispatch, which is let through.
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
      // No error page URL is given, a session is required, output is buffered in 8192 bytes and
      // flushed automatically when the buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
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
      // Requires the VIEW_CTX request attribute; if it is absent, getUniqueId throws, and the
      // catch block below handles that.
      final ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      final String ctx_uniqueId=viewContext.getUniqueId();
      final String themeDir = (String) request.getAttribute("THEME_DIR");
      final String referenceId = viewContext.getReferenceId();
      // A PERSONALIZE value of TRUE or FALSE is stored in the session; a missing or other value
      // leaves the session attribute as it was.
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
      	session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
      	session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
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
      out.write("\n");
      out.write("\n");
      out.write("\n");
 // Needs an authenticated request, since the name comes from the user principal.
 String userName = request.getUserPrincipal().getName();
 // The default joins "" with THEME_DIR, so a missing attribute yields the text "null". The first
 // request that finds css.path unset stores its path JVM-wide. Later requests reuse that stored
 // path whatever their own THEME_DIR is.
 String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
 if(System.getProperty("css.path") == null)// No I18N
 {
     	System.setProperty("css.path", csspath);// No I18N
 }		
 String submitType = "submit";
 String slaveTitle = "";
 String submitClass = "save_btn";// No I18N
 String nextClass = "next_spl";// No I18N
 
 // On a slave server the page prepares tooltip attributes; of these values only slaveTitle is
 // later written, into the Save button.
 if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
 	submitType = "button";// No I18N
 	// Builds onmouseover and onmouseout attributes that show the localised slave message in a
 	// red-bordered tooltip and hide it again.
 	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";// No I18N
 	submitClass = "save_btn_disabled";// No I18N
 	nextClass = "nextd_spl";// No I18N
 }
      // Each of the four server-mode checks becomes a global script variable holding the string
      // 'true' or 'false', not a boolean.
      if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');

      // The user id selects which resources the user may move accounts into.
      long userId = PersistenceHandler.getUserId(request);
      String resourceID = request.getParameter("RESOURCEID");
      // With no RESOURCEID parameter the id stays 0. A non-numeric value makes parseLong throw
      // NumberFormatException, which goes to the catch block below.
      Long resourceId = new Long(0);
      if(resourceID != null)
      {
        resourceId = Long.parseLong(resourceID);
      }
      String resourceName = PersistenceHandler.getResourceName(resourceId);//No I18N
      // Destination candidates depend on whether the current resource's OS type counts as a
      // certificate type. Each list element is read below as a Map.Entry of Long id to String
      // name.
      ArrayList resourceList = ResourceUtils.getManagedOwnedResource(userId, ResourceUtils.isCertificateType(PersistenceHandler.getOSType(resourceId)),request);
      // collectParams appends one hidden ACCOUNTID input per selected row into the td with id
      // accountId. moveSubmit blocks submission while the placeholder option 0 is chosen.
      // Otherwise it posts the form through AjaxAPI, checks the move status after 500 ms and
      // closes the dialog. It returns false in both cases so the browser never does a normal form
      // submit.
      out.write("\n<script>\n\tvar accId = \"\";\n    function collectParams()\n    {\n        var tbModel = getTableModelPMP(\"UserAccountView\");//NO I18N\n        var selectedIndices = tbModel.getSelectedRowIndices();\n        var colIndex = tbModel.getColumnIndex(\"Ptrx_Account.ACCOUNTID\");//NO I18N\n        var i=0;\n        for(var count=0; count < selectedIndices.length; count++){\n            var rowVal = selectedIndices[count];\n            var colVal = tbModel.getValueAt(rowVal, colIndex);\n\n            if(colVal != null)\n            {\n                if(i==0)\n                {\n                    accId = accId + \"&ACCOUNTID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=ACCOUNTID value=\"+colVal+\">\";//No I18N\n                    document.getElementById('accountId').innerHTML=params;\n                }\n                else\n                {\n                    accId = accId + \"&ACCOUNTID=\"+colVal;//NO I18N\n                    var params=\"<input type=hidden name=ACCOUNTID value=\"+colVal+\">\";//No I18N\n                    document.getElementById('accountId').innerHTML= document.getElementById('accountId').innerHTML + params;\n                }\n                i++;\n            }\n        }\n    }\n\n    function moveSubmit(formElem)\n    {\n        var pickList = document.getElementById(\"DestResource\");\n        if(pickList.value == 0){\n            showCustomMessage(I18N.getMsg(\"js.CopyAccounts.Select_atleast_one_resource_for_moving_accounts\"), document.getElementById(\"DestResourceTD\"), \"customAlert\"); //No I18N\n            return false;\n        } else{\n            hideCustomMessage();\n            AjaxAPI.submit(formElem);\n            document.getElementById('mc_loading').className=\"hide\";\n            setTimeout(\"CheckCopyMoveStatus(3);\",500);\n            closeDialog();\n            return false;\n        }\n    }\n</script>\n<form name=\"MoveAccounts\" action=\"MoveAccounts.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return moveSubmit(this);\" style=\"margin:0px;padding:0px;\">\n");
      out.write("\n\n");
      // Hidden field pmpcp carries the value from SecurityUtil.getCSRFCookie along with the other
      // form fields.
      out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>");
      out.write("\n");
      // The empty td with id accountId is where collectParams later writes the hidden account
      // inputs.
      out.write("\n    <table align=center cellpadding=\"3\" width=\"100%\" cellspacing=\"0\" >\n        <tr>\n            <td colspan=\"3\" height=\"10\" id=\"accountId\"></td>\n        </tr>\n        <tr height=\"10\" class=\"hide\" id=\"ErrorMessageTR\">\n            <td colspan = \"2\" align=\"middle\">\n                <span id=\"Error\"><img src=\"");
      out.print(csspath);
      out.write("/images/error.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" id=\"ErrorImg\">&nbsp;<span id=\"message\"></span></span>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"2\" align=\"justify\" style=\"line-height:20px;\">\n                ");
      out.print(I18N.getMsg("jsp.resources.useraccount.MoveAccounts.MoveAccounts_Text"));
      out.write("\n                &nbsp;<a onclick=\"centrePopup('ACContextHelp.ma?TARGET=move_accounts','new',800,450,1,1);\" href=\"javascript:void(null)\"><img height=\"18\" width=\"18\" src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" border=\"0\"/></a>\n            </td>\n        </tr>\n        <tr>\n            <td width=\"50%\" align=\"left\" style=\"padding-top:10px;\">\n               <strong>");
      out.print(I18N.getMsg("jsp.resources.useraccount.MoveAccounts.Move_the_selected_accounts_to"));
      // The placeholder option has value 0, which moveSubmit treats as no resource chosen.
      out.write("</strong>\n            </td>\n            <td style=\"padding-top:10px;\" id=\"DestResourceTD\">\n                <select name=\"DestResource\" id=\"DestResource\" onmouseout=\"UnTip();\" class=\"selectBox2\">\n                    <option value=\"0\">");
      out.print(I18N.getMsg("jsp.resources.MoveAccounts.Select_Resource"));
      out.write("</option>\n                    ");
     // A null or empty list leaves only the placeholder, so moveSubmit will refuse every submit.
     if(resourceList != null && !resourceList.isEmpty())
                     {
                        Iterator itr = resourceList.iterator();
                        Map.Entry e;
                        Long resId = 0L;
                        String resName = "";//No I18N
                        while(itr.hasNext())
                        {	
                            e = (Map.Entry)itr.next();
                            resId = (Long)e.getKey();
                            resName = (String)e.getValue();
                            // The current resource is skipped because accounts cannot move onto
                            // their own resource. With resourceId 5 and entries {5:"A", 7:"B"},
                            // only option 7 "B" is written. Long.equals compares values, so equal
                            // ids match even when they are distinct objects.
                            if(!resourceId.equals(resId))
                            {
                    
      out.write("\n                            <option value=\"");
      // The Long id is printed as digits; only the name is passed through escapeHtml.
      out.print(resId);
      out.write('"');
      out.write('>');
      out.print(escapeHtml(resName));
      out.write("</option>\n  \n                     ");
 
                            }
                        }
                    }
                    
      // The share checkbox starts unchecked; the password history checkbox below starts checked,
      // so history moves unless the user clears it.
      out.write("\n                </select>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"2\" height=\"20\" style=\"padding-top:5px\">\n                <input type=\"checkbox\" name=\"share\" value=\"share\" id=\"share\">&nbsp;&nbsp;&nbsp;\n                <label for=\"share\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.MoveAccounts.Move_share_permissions_also"));
      out.write("</label>\n                &nbsp;<img onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.useraccount.CopyResources.New_Account_will_be_shared_with_all"));
      out.write("', WIDTH,250)\" onmouseout=\"UnTip()\" class=\"hand\" src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\">\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"2\" height=\"20\" style=\"padding-top:5px\">\n                <input type=\"checkbox\" name=\"pwdHistory\" value=\"pwdHistory\" checked id=\"pwdHistory\">&nbsp;&nbsp;&nbsp;\n                <label for=\"pwdHistory\">");
      out.print(I18N.getMsg("jsp.resources.useraccount.MoveAccounts.Move_Password_History"));
      out.write("</label>\n            </td>\n        </tr>\n        <tr>\n            <td colspan=\"2\" height=\"40\" style=\"padding-top:5px;\" align=\"center\" valign=\"bottom\">\n                <button  type=\"submit\" class=\"uni_button\"  ");
// The Save button stays type submit in both branches. On a slave server it only gains the tooltip
// attributes; otherwise it gets an empty onclick.
if (!ClientUtil.isSlave()) { 
      out.write("onclick=\"\"");
} else {
      out.write(' ');
      out.print(slaveTitle );
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("Save"));
      // Cancel is type button, so it closes the dialog without triggering the form's onsubmit.
      out.write("</em></span></button>\n                &nbsp;&nbsp;\n                <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // collectParams runs here, after the form and the accountId cell exist in the document.
      // jQuery.noConflict releases the $ alias, and the ready handler receives jQuery as $ to turn
      // the drop-down into a select2 widget.
      out.write("</em></span></button>\n            </td>\n        </tr>\n    </table>\n</form>\n<script>collectParams();\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(\"#DestResource\").select2();\n});\n</script>\n\n\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed silently. Any other error either flushes the output already
      // committed or clears the buffer. It is then handed to handlePageException, or wrapped in
      // ServletException when no page context was obtained.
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
      // Runs on success and on failure so the pooled page context is always returned once the try
      // block was entered.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
