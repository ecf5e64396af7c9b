/*
 * Renders the ownership-transfer dialog for resources selected in a table view, offering every
 * technician except the signed-in user as the new owner. A request first passes the method check.
 * It then reads the VIEW_CTX attribute and the user principal, records PERSONALIZE choices in the
 * session and writes script flags for the slave modes. If other technicians exist, it writes a
 * POST form carrying the CSRF value, the current owner's id and escaped name, a select of
 * candidates, and a script that copies the selected RESOURCEID values into hidden inputs;
 * otherwise it writes a notice with an OK button. Failures go to the page context's exception
 * handling, and the page context is released in every case.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.tomcat.InstanceManager;

public final class ResourceBulkTransfer_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification time, which the JSP container reads through
   * getDependants to tell whether an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports of the page, reported to the container through getPackageImports and
   * getClassImports; both sets are filled once in the static blocks and then only read.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.authentication.AAAROLE");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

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
   * Runs once per servlet instance before any request, caching the EL expression factory and the
   * instance manager for this servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * String.valueOf turns a null argument into the text "null". All five characters are escaped, so
   * the result can go in text and in single- or double-quoted attributes, e.g. O'Brien & Co
   * becomes O&#39;Brien &amp; Co.
   */
  private static String escapeHtml(String value) {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int k = 0; k < text.length(); k++) {
      char c = text.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets 405, except when the container dispatches here
    // as an error page, where the original method is kept.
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
      // Passes no error page URL, asks for a session, and buffers 8192 characters of output with
      // autoflush; the catch block relies on that buffer to discard partial output that has not
      // been committed yet.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id\u0024-->\n");
      out.write("<!--$Id\u0024-->\n");
       //-- Including themes --//
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set by the caller; if it is missing, the next line throws
      // NullPointerException, which reaches the catch block.
      ViewContext viewCtx_init = (ViewContext)request.getAttribute("VIEW_CTX");
      String tabId = viewCtx_init.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      String mainId = viewCtx_init.getReferenceId();
       // Only the exact values TRUE and FALSE change the session attribute; any other value, or
       // none, leaves the earlier choice in place.
       if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE")){
            session.setAttribute("PERSONALIZE","TRUE");
       }
       if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE")){
            session.setAttribute("PERSONALIZE","FALSE");
       }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Requires an authenticated request, because a missing principal throws here.
      String user = request.getUserPrincipal().getName();
      // css.path is JVM-wide, so the first request that finds it unset fixes it from its own
      // THEME_DIR; a null THEME_DIR becomes the text "null" through the string concatenation.
      String csspath=System.getProperty("css.path",  request.getAttribute("THEME_DIR")+"");
      if(System.getProperty("css.path") == null){
        System.setProperty("css.path",csspath);
      }
      String submitType = "submit";
      String slaveTitle = "";
      String submitClass = "save_btn";
      String nextClass="next_spl";
      // When either slave check holds, the submit settings switch to a plain button with disabled
      // styles and a hover tip carrying the localized not-permitted message.
      if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave){
       submitType="button";
       slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
       submitClass="save_btn_disabled";
      nextClass="nextd_spl";
      
      }  
		
		
      //The below lines are used to make the JSP compatible with both slave and master mode.
      if(ClientUtil.isSlave()){
      // The flags are written as the strings 'true' and 'false', not booleans, so page scripts
      // must compare them as text.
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
      out.write("\n\n\n\n");
     

    String userName  = request.getUserPrincipal().getName();
    Long userID     = PersistenceHandler.getUserId(request);
    // Because userID is a Long, remove(Object) is chosen over remove(int), so the first element
    // equal to the user's id is dropped; for example [5, 7, 9] with user 7 becomes [5, 9] and
    // technicianSize is 2, while an absent id leaves the list unchanged.
    ArrayList technicians = NestedGroupUtils.getTechnicianIds();
    technicians.remove(userID);
    int technicianSize = technicians.size();
    // With no other technician there is no valid new owner, so the notice branch is written
    // instead of the form.
    if(technicianSize >0)
    {
      // collectParams tries the four table models in a fixed order and uses the first one that
      // exists. For each selected row with a non-null RESOURCEID, it adds a hidden input to the
      // resourceId cell. The first match replaces the cell's content, so stale ids from an earlier
      // call are cleared.
      out.write("\n<script>\nfunction collectParams()\n{\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n");
      // The form posts to BulkResourceTransfer.ve, and its onsubmit handler ChangeOwnerShip
      // decides whether the browser submit goes ahead.
      out.write("\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n</script>\n<form name=\"BulkResourceTransfer\" action=\"BulkResourceTransfer.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return ChangeOwnerShip(this);\">\n          ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF value is sent back as the pmpcp field so the request handling the POST can match
      // it against the cookie.
      out.print(SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\" />\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td height=\"10\"><input type=\"hidden\" name=\"OLD_USERID\" value=\"");
      // OLD_USERID holds the numeric id printed as is, and a null id prints as the text null;
      // OLD_USER holds the escaped login name.
      out.print(userID);
      out.write("\"><input type=\"hidden\" name=\"OLD_USER\" value=\"");
      out.print(escapeHtml(userName));
      out.write("\"></td></tr>\n  <tr>\n    <th align=center class=\"textrow_m\" valign=\"middle\" height=\"35\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.resources.ResourceBulkTransfer.Transfer_ownership_of_selected_resources"));
      out.write("</th>\n    </tr>\n\t<tr>\n <td valign=\"middle\" align=\"center\" height=\"30\">\n \t<select name=\"NEW_OWNER\" class=\"txtbox\" >\n ");
 
	String fullName = null;
	Long uId = null;
	int i=0;
	for (i=0;i<technicianSize;i++)
	{
		// Each element must be a Long, or the cast throws ClassCastException into the catch block;
		// the option value is the raw id and the label is the escaped audit name.
		uId = (Long) technicians.get(i);
		fullName = PMPUtils.getUserAuditName(uId, true);

 		out.write("\n\t<option value=\"");
    out.print(uId);// No i18n
    out.write("\">");
    out.print( escapeHtml(fullName));// No i18n
			out.write("</option> \n");
	}


      out.write("\n</select>\n</td>\n  </tr>\n<tr><td height=\"8\" id=\"resourceId\"></td></tr>\n  <tr>\n    <td align=\"center\" height=\"20\">\n");
      out.write("<button ");
      // In demo mode the button is a non-submitting type="button" with the demo message as a tip,
      // so only the normal branch can submit the form.
      if (ClientUtil.isDemo) {
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
      } else {
      out.write(" type=\"submit\" class=\"uni_button\"");
      }
      out.write(" id=\"own_id_btn\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n");
      // The call sits after the table so that the resourceId cell already exists when
      // collectParams looks it up by id; placed earlier, getElementById would return null.
      out.write("</td>\n  </tr>\n</table>\n</form>\n<script>\n\tcollectParams();\n</script>\n");

   }
   else{
      // Shown when removing the current user leaves no technicians; the OK button only closes the
      // dialog through closeDialog.
      out.write("\n<p valign=\"middle\" align=\"center\" style=\"padding:20px;\"><strong>");
      out.print(I18N.getMsg("jsp.resources.ResourceBulkTransfer.There_are_no_administrators_to"));
      out.write("</strong>\n<br><br><button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button><br>\n</p>\n");

   }

      out.write("\n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only stops page output, so it is swallowed. For other errors, the buffer
      // is flushed if the response is already committed and cleared otherwise, so a page context
      // error page starts clean; an IOException during this step is ignored so the original error
      // is still handled.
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
        // Without a page context, the error is wrapped in ServletException so the container still
        // sees it.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Always runs, even when getPageContext failed and the context is still null, so pooled page
      // resources are returned for each request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
