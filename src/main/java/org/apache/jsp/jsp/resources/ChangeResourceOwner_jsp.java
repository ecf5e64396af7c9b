/*
 * Serves an HTML fragment that lets a user hand ownership of one resource to another technician.
 * _jspService reads the resource id from the request, looks up the current owner, the caller and
 * the candidate technicians, then renders one of three outputs: a POST form with a select of new
 * owners, a notice that no one else is available, or a notice that only the owner may transfer.
 * The form posts to ChangeResourceOwner.ve with the resource id, the caller id, the old owner name
 * and a CSRF token. Page-wide script flags describing the server role are written first, so later
 * scripts can read them.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import java.util.ArrayList;
import java.util.Objects;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ChangeResourceOwner_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a modification stamp; the container compares these to decide
   * whether the page must be reloaded after an include changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets are exposed through getPackageImports and getClassImports for
   * the runtime's expression resolution; nothing here mutates them after static initialisation.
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

  /**
   * Runs once per servlet instance before any request, caching the expression factory and instance
   * manager from the servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles every request; output is buffered in an 8192-byte auto-flushing writer from the page
   * context, which is always released in the finally block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render for any method; other
    // dispatches accept only GET, POST or HEAD and get a 405 otherwise.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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

ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
vc.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
vc.getReferenceId();
           // Only the exact values TRUE or FALSE change the session flag; any other value, or
           // none, leaves the previous session value in place.
           if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))   {
               session.setAttribute("PERSONALIZE","TRUE");
           }
           if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))   {
               session.setAttribute("PERSONALIZE","FALSE");
           }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
request.getUserPrincipal().getName();
// css.path is a JVM-wide system property, so the first request that finds it unset fixes it from
// its own THEME_DIR, and later requests reuse that value whatever their theme.
String cssPath= System.getProperty("css.path",   ""+ (String)request.getAttribute("THEME_DIR"));
	if( System.getProperty("css.path") == null)
	{
		System.setProperty("css.path",cssPath) ;
	}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
    submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
}
// Each flag is emitted as a quoted string, so client scripts must compare against 'true' or
// 'false' rather than test truthiness.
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
out.write("\n\n\n\n\n");

// RESOURCEID takes precedence; PTRX_RESOURCEID is consulted only when RESOURCEID is absent.
String Id=request.getParameter("RESOURCEID");
if(Id==null){
	Id= request.getParameter("PTRX_RESOURCEID");	
}
// A missing or non-numeric id makes this conversion throw NumberFormatException, which ends
// rendering through the catch block below.
long resourceID= new Long(Id);
String userName= request.getUserPrincipal().getName();
String resourceOwner= PMPUtils.getResourceOwner(resourceID);
Long userID= PersistenceHandler.getUserId(request);
Long userOrgID= OrganizationUtil.getInstance().getOrganizationIdForUser(userID);
boolean isSuperAdmin= ResourceUtils.isSuperAdmin(userID.longValue());
String resourceName= PersistenceHandler.getResourceName(resourceID);
// The caller and the current owner are removed from the candidate list. Because both are Long
// objects, remove(Object) is chosen, deleting the first matching element rather than an index;
// with list [5, 7, 9], caller 7 and owner 9, one candidate remains.
ArrayList technicians= NestedGroupUtils.getTechnicianIds();
technicians.remove(userID);
Long ownerId= PersistenceHandler.getUserId(resourceOwner);
technicians.remove(ownerId);
// The size is taken before the loop's own filtering, so it decides whether the form is shown, not
// how many options it will contain.
int technicianSize= technicians.size();

// Owner names are compared case-insensitively against the principal name; a super admin may
// transfer any resource regardless of owner.
if(resourceOwner.equalsIgnoreCase(userName) || isSuperAdmin){
	if(technicianSize>0){

out.write("\n<form name=\"ChangeResourceOwner\" action=\"ChangeResourceOwner.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return ChangeOwnerShip(this);\">\n\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td height=\"10\"><input type=\"hidden\" name=\"RESOURCEID\" value=\"");
out.print(resourceID);
out.write("\"><input type=\"hidden\" name=\"OLDUSERID\" value=\"");
out.print(userID);
out.write("\"><input type=\"hidden\" name=\"OLD_USER\" value=\"");
// The old owner name goes into an attribute value, so attribute encoding is used here, while the
// resource name below is HTML-encoded before being placed into the localised heading.
out.print(IAMEncoder.encodeHTMLAttribute(resourceOwner));
out.write("\">\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// The CSRF cookie value is echoed as the pmpcp field so the submission can be matched against the
// cookie.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n</td></tr>\n  <tr>\n    <th align=center class=\"textrow_m\" valign=\"middle\" height=\"35\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.TransferGroup.Transfer_ownership_of_groupName_to", new Object[]{IAMEncoder.encodeHTML(resourceName)}));
out.write("</th>\n    </tr>\n\t<tr>\n <td valign=\"middle\" align=\"center\" height=\"30\">\n \t<select name=\"NEW_OWNER\" class=\"txtbox\" >\n\n ");
String techName = null;
String fullName= null;
Long uId=null;
Long techOrgID= null;

	for(int i= 0; i <technicianSize;i++){
        uId = (Long)technicians.get(i);
        techOrgID= OrganizationUtil.getInstance().getOrganizationIdForUser(uId);
        techName= PMPUtils.getUserName( uId);
        fullName = PMPUtils.getUserAuditName(uId, true);
        // the current user of the same organization is not offered as new owner
        if( techName.equalsIgnoreCase(userName) && Objects.equals(userOrgID, techOrgID) ){
			  continue;
		  }

out.write("\n\t<option value=\"");
out.print(uId);
out.write("\">");
// Option values are numeric user ids; only the display name needs HTML encoding.
out.print(IAMEncoder.encodeHTML(fullName));
out.write("</option> \n");

	}

out.write("\n</select>\n</td>\n  </tr>\n<tr><td height=\"8\"></td></tr>\n  <tr>\n    <td align=\"center\" height=\"20\">\n<button  ");

// In demo mode the button becomes type button with a tooltip, so clicking it cannot submit the
// form.
if(ClientUtil.isDemo){

out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");

}else{

out.write("type=\"submit\" class=\"uni_button\"");

}

out.write(" id=\"own_id_btn\" ><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</form>\n");
}else{

// Reached when removing the caller and owner left no candidates.
out.write("\n<p valign=\"middle\" align=\"center\" style=\"padding:20px;\"><strong>");
out.print(I18N.getMsg("jsp.resources.ResourceBulkTransfer.There_are_no_administrators_to", new Object[0]));
out.write("</strong>\n<br><br>\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.IntegrityCheck.Ok", new Object[0]));
out.write("</em></span></button><br>\n</p>\n");
}

}else {

// Shown to a caller who is neither the owner nor a super admin; the owner name is HTML-encoded
// before output.
out.write("\n<p valign=\"middle\" align=\"left\" style=\"padding:20px 20px 20px 40px;\"><strong>");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Resource_Owner", new Object[0]));
out.write(" <span class=\"texthead_home\">");
out.print(IAMEncoder.encodeHTML(resourceOwner));
out.write("</span><BR><BR> ");
out.print(I18N.getMsg("jsp.resources.ChangeResourceOwner.Owner_alone_can_transfer_the", new Object[0]));
out.write("</strong>\n</p>\n<p align=\"center\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.IntegrityCheck.Ok", new Object[0]));
out.write("</em></span></button>\n<br>\n</p>\n");
}

out.write("\n  \n  \n");

    }
    catch(Throwable t) {
      // SkipPageException ends the page without error handling. For other failures, a committed
      // response has its buffered output flushed because it can no longer be reset, while an
      // uncommitted one has its buffer cleared so the error output starts clean.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted())
              out.flush();
            else
              out.clearBuffer();
          } catch(java.io.IOException e) {}
        // Without a page context, which happens when getPageContext itself failed, the throwable
        // is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    }
    finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
