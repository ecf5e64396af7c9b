/*
 * Renders a dialog for moving a user's owned resources to another technician. The request supplies
 * the user's id and name. The page stores a fresh random token in the session, loads the
 * technician id list, drops that user from it, and writes a POST form whose select lists the
 * remaining technicians by display name. Before the form it writes script variables that tell the
 * browser which replica mode the server runs in, and it records any PERSONALIZE choice in the
 * session. If no technician is left, it shows a message with an OK button instead of the form.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ChangeOwner_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the last-modified value the container compares against
   * when it checks whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports declared by the page, returned through getPackageImports and
   * getClassImports so the container can resolve imported names.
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
    // Runs once per servlet instance and caches the expression factory and instance manager from
    // the servlet context for later requests.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 error, unless the request arrives through
    // error dispatch.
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
      // Asks for a page context that joins the session, with an 8192-byte output buffer and
      // autoflush on, so output is sent when the buffer fills.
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

        // These request attributes must be set before this page runs, and vctx must be non-null
        // because its getters are called at once.
        ViewContext vctx = ( ViewContext ) request.getAttribute("VIEW_CTX");
String uniqueid = vctx.getUniqueId();
String themeDir = ( String ) request.getAttribute("THEME_DIR");
String referenceId = vctx.getReferenceId();

// Only the exact values TRUE and FALSE change the session flag. Any other value, or no parameter,
// leaves the previous session setting as it was.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	
	session.setAttribute("PERSONALIZE","TRUE");
}

if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
	
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must be authenticated, because the principal is dereferenced without a check.
String  loginName	= request.getUserPrincipal().getName();

// css.path is a JVM-wide system property that is set only while it is absent. For example, the
// first request with THEME_DIR "blue" sets it to "blue" for all later requests. A null themeDir
// becomes the text "null" through the concatenation.
String csspath = System.getProperty("css.path",themeDir+"");
if(System.getProperty("css.path")==null){
	System.setProperty("css.path", csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave) {
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each replica flag is written as the quoted string 'true' or 'false', not as a boolean, so client
// scripts must compare strings.
if( ClientUtil.isSlave()) {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

  } else {

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

  }

      out.write('\n');

if( ClientUtil.isSlaveServer()) {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

  } else {

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

  }

      out.write('\n');

if( ClientUtil.isMSSQLSlave()) {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

  } else {

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

  }

      out.write('\n');

if( ClientUtil.isPGSQLSlave()) {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

  } else {

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

  }

      out.write('\n');
      out.write("\n\n\n\n\n");




		// A missing or non-numeric USERID makes the Long constructor throw, and the catch block at
		// the end passes that to the page's error handling.
		Long userID 	= new Long(request.getParameter("USERID"));
        // The user's organization id is kept for the name filter in the option loop below.
        Long userOrgID   = OrganizationUtil.getInstance().getOrganizationIdForUser(userID);               
		String userName = request.getParameter("USERNAME");
		String aaaLogin = request.getUserPrincipal().getName();

// The random token goes into the session under CHANGE_OWNER_TOKEN and into the form's clientToken
// field, so a submission carries the value the session holds.
String clientToken = MSPUtil.getRandomToken();
request.getSession().setAttribute("CHANGE_OWNER_TOKEN",clientToken);

		// The list is raw, and the remove call below passes a Long, so Java picks remove(Object)
		// rather than remove(int). That call drops the first entry equal to the user's id; if the
		// id is absent, the list is unchanged.
		ArrayList technicians= NestedGroupUtils.getTechnicianIds();
		
		
		//Removing the current user while transferring his resources
		
		technicians.remove(userID);
		
		int technicianSize = technicians.size();


// With an empty list, the form is skipped and only the message and a button that calls closeDialog
// are written.
if(technicianSize >0){

      out.write("\n<form name=\"ChangeOwner\" action=\"ChangeOwner.ve\" target=\"_opener_view_UserTabView\" forwardurl=\"UserTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return ChangeOwnerShip(this);\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF cookie value is echoed in the hidden pmpcp field so it is posted with the form.
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td height=\"10\"><input type=\"hidden\" name=\"OLD_USER\" value=\"");
      // userName comes straight from the request and is attribute-encoded before output. userID is
      // a parsed Long, so it prints as digits only.
      out.print(IAMEncoder.encodeHTMLAttribute( userName ) );
      out.write("\"><input type=\"hidden\" id=\"OLDUSERID\" name=\"OLDUSERID\" value=\"");
      out.print( userID );
      out.write("\"><input type=\"hidden\" name=\"clientToken\" id=\"clientToken\" value=\"");
      out.print( clientToken );
      out.write("\"/></td></tr>\n  <tr>\n    <th align=center class=\"textrow_m\" valign=\"middle\" height=\"35\">&nbsp;&nbsp;");
      // The localized heading takes the same encoded user name as its single argument.
      out.print(I18N.getMsg("jsp.admin.users.ChangeOwner.Move_owned_resources_of_span",new Object[] {IAMEncoder.encodeHTMLAttribute( userName )}) );
      out.write("</th>\n    </tr>\n\t<tr>\n <td valign=\"middle\" align=\"center\" height=\"30\">\n\t<select id=\"NEW_OWNER\" name=\"NEW_OWNER\" class=\"txtbox\" >\n");

		String techName = null;
		String fullName = null;
		Long uId = null;
		for(int i=0;i<technicianSize;i++)
		{
			// The cast assumes every entry in the technician list is a Long id.
			uId = (Long)technicians.get(i);
                        Long techOrgID = OrganizationUtil.getInstance().getOrganizationIdForUser(uId);
			techName = PMPUtils.getUserName(uId);
			fullName = PMPUtils.getUserAuditName(uId, true);
                        // A technician is hidden only when the name matches case-insensitively and
                        // the organization ids are equal. For example, "Admin" and "admin" both in
                        // org 5 is skipped, but org 5 against org 7 is listed. Objects.equals
                        // treats two null org ids as equal.
                        if(!techName.equalsIgnoreCase(userName) || !java.util.Objects.equals(userOrgID, techOrgID)) {

      out.write("\n<option value=\"");
      out.print(uId);
      out.write('"');
      out.write('>');
      // The option value is the numeric user id, and the visible text is the encoded audit name.
      out.print(IAMEncoder.encodeHTMLAttribute( fullName ));
      out.write("</option> \n");

    		}
					
		}

      out.write("\n</select>\n</td>\n  </tr>\n<tr><td height=\"8\"></td></tr>\n  <tr>\n    <td align=\"center\" height=\"20\">\n<button  id=\"own_id_btn\"  ");

// In demo mode the button is type "button" with a tooltip, so it never submits; otherwise it is a
// submit button.
if(ClientUtil.isDemo)
{

      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");

}
else {

      out.write(" type=\"submit\" class=\"uni_button\"");

  }

      out.write("><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</form>\n");

}
else{

      out.write("\n<p valign=\"middle\" align=\"center\" style=\"padding:20px;\"><strong>");
      // This branch is reached when the only technician was the user being moved, or when the list
      // was empty.
      out.print(I18N.getMsg("jsp.resources.ResourceBulkTransfer.There_are_no_administrators_to"));
      out.write("</strong>\n<br><br>\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n<br>\n</p>\n");

}

      out.write('\n');
    } catch (final java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For other errors, buffered output is flushed if
      // the response is already committed and discarded otherwise, then the error is handed to the
      // page context, or wrapped in a ServletException when no context exists.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, so the page context goes back to the factory even after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
