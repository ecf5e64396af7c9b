/*
 * Renders a confirmation step before a user's ownership is transferred. It reads the target user
 * from the USERID and USERNAME request parameters and counts the static and criteria resource
 * groups that user owns through ResourceUtils. When the user owns none, the emitted script opens
 * the ChangeOwner dialog at once. Otherwise it shows a localized count message with Transfer
 * Anyway and Cancel buttons. Both paths use the callChangeOwner script function, which reads the
 * hidden form fields written in the same response.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

public final class ChangeOwnerConfirm_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a millisecond timestamp so the container can tell when
    // an include has changed and the page must be rebuilt.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package and class names made available to the page's scripting code, returned through
    // getPackageImports and getClassImports.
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

  public void _jspInit() {
    // Set once per servlet instance when the container initializes it, before any request reaches
    // _jspService.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Requests other than GET, POST and HEAD get a 405 response, except when the container
    // dispatches here to render an error.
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
      // Binds the page to the HTTP session, creating one if needed, so the later
      // session.setAttribute calls always have a session. Output goes to an 8 KB buffer that
      // flushes itself when full.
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

ViewContext vc = null;
String viewName = "";
String themeDir = null;
// VIEW_CTX has to be set as a request attribute before this page runs, or the getUniqueId call
// throws a NullPointerException that reaches the catch block.
vc = (ViewContext)request.getAttribute("VIEW_CTX");
viewName = vc.getUniqueId();
themeDir = (String)request.getAttribute("THEME_DIR");	
String resId = vc.getReferenceId();

// Only the exact values TRUE and FALSE change the session flag; a missing or different value
// leaves any earlier setting in place.
if(null != request.getParameter("PERSONALIZE") && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(null != request.getParameter("PERSONALIZE") && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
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

// Assumes an authenticated request, since getUserPrincipal returns null otherwise and getName
// would throw.
String user = request.getUserPrincipal().getName();
// The css.path system property wins when present; otherwise the THEME_DIR attribute is used and
// stored in that property for the whole JVM.
String cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if (System.getProperty("css.path") == null)
{
    System.setProperty("css.path", cssPath);
}
String submit_type       = "submit";
String title             = "";
String save_btn_class    = "save_btn";
String next_btn_class    = "next_spl";
// On replica servers the submit controls become plain buttons with a warning tooltip and disabled
// styles.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submit_type       = "button";
	title             = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	save_btn_class    = "save_btn_disabled";
        next_btn_class        = "nextd_spl";
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      // Each server role check is written out as a JavaScript global holding the string 'true' or
      // 'false', so client scripts compare against strings, not booleans.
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
      // The function looks up OLD_USER and OLDUSERID by id, so it works only once the form below
      // has been written. For that reason the automatic call is placed after the hidden inputs.
      out.write("\n\n<script type=\"text/javascript\">\nfunction callChangeOwner()\n{\n\tvar uName = document.getElementById(\"OLD_USER\").value;\n\tvar oldUserID = document.getElementById(\"OLDUSERID\").value;\n\tshowURLInDialog('/ChangeOwner.cc?USERID='+oldUserID+'&USERNAME='+uName,'position=absolute,title=");
      out.print(I18N.getMsg("java.GeneralTransformer.Transfer_Ownership", new Object[0]));
      out.write(", top=150, left=750, height=135, width=400'); //NO I18N\n}\n</script>\n");
 
	String userID = request.getParameter("USERID");
	// A missing or non-numeric USERID throws NumberFormatException here, which the catch block
	// hands to the page's error handling.
	Long uUserId = new Long(userID);
	String ownerUserName = request.getParameter("USERNAME");
	String clientToken = request.getParameter("clientToken");
	String loggedinUser = request.getUserPrincipal().getName();

	// When MSPUtil.isValid accepts the id, its value is used for the lookups; otherwise owner id 0
	// is queried instead.
	Long uOwnerId = MSPUtil.isValid(uUserId)?Long.valueOf(uUserId):0L ;
	ArrayList<Long> ownerStaticRGId   = ResourceUtils.getAllOwnedStaticResourceGroupIds(uOwnerId);      //returns arraylist of static Resource group ids whose OWNER_USER_ID = userID  
    ArrayList<Long> ownerCriteriaRGId = ResourceUtils.getAllOwnedCriteriaResourceGroupIds(uOwnerId);	//returns arraylist of Criteria Resource group ids whose OWNER_USER_ID = userID  
    int arraySizeStGrp  = ownerStaticRGId.size();		//no.of static rg this user is a owner of    
	int arraySizeCriGrp = ownerCriteriaRGId .size();	//no.of criteria rg this user is a owner of    

	String confirmMessage = "";

	// The three inner checks cannot overlap. For example, 2 static groups and 0 criteria groups
	// pick Static_Group_Owner with argument {2}, and 3 and 1 pick Both_RG_Owner with {3, 1}. With
	// no groups, confirmMessage stays empty and is never shown.
	if(arraySizeStGrp > 0 || arraySizeCriGrp > 0){
        if(arraySizeStGrp > 0 && arraySizeCriGrp > 0) {
            confirmMessage = I18N.getMsg("jsp.admin.users.ChangeOwnerConfirm.Both_RG_Owner",new Object[]{arraySizeStGrp, arraySizeCriGrp});
        } 
        if(arraySizeStGrp > 0 && arraySizeCriGrp <= 0) {
                confirmMessage =  I18N.getMsg("jsp.admin.users.ChangeOwnerConfirm.Static_Group_Owner", new Object[]{arraySizeStGrp});
        }
        if(arraySizeStGrp <= 0 && arraySizeCriGrp > 0){
                confirmMessage =  I18N.getMsg("jsp.admin.users.ChangeOwnerConfirm._Cri_Group_Owner", new Object[]{arraySizeCriGrp});
        }
    }
 
      out.write("\n<form name=\"changeOwnerConfirm\">\n\t<input type=\"hidden\" id=\"OLD_USER\" name=\"OLD_USER\" value=\"");
      // The user name from the request is encoded for an HTML attribute, because callChangeOwner
      // later reads it back into the dialog URL.
      out.print(IAMEncoder.encodeHTMLAttribute(ownerUserName));
      out.write("\">\n\t<input type=\"hidden\" id=\"OLDUSERID\" name=\"OLDUSERID\" value=\"");
      out.print(uUserId);
      out.write("\">\n\t<input type=\"hidden\" name=\"clientToken\" id=\"clientToken\" value=\"");
      // A missing clientToken makes print write the literal text null into the value attribute.
      out.print(clientToken == null ? null : IAMEncoder.encodeHTMLAttribute(clientToken));
      out.write("\"/>\n\t");
 // With no owned groups nothing needs confirming, so the dialog opens straight away without any
 // buttons.
 if(arraySizeStGrp <= 0 && arraySizeCriGrp <= 0){
      out.write("\n\t<script type=\"text/javascript\">\n\t\tcallChangeOwner();\n\t</script>\n\t");
 } else { 
      out.write("\n\t<p valign=\"middle\" align=\"justify\" style=\"padding:20px;\"><img src=\"");
      out.print(cssPath );
      out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
      out.print(confirmMessage );
      // Transfer Anyway runs the same callChangeOwner path as the automatic case, while Cancel
      // only calls closeDialog and leaves ownership as it is.
      out.write("</p>\n\t<br>\n\t<div nowrap align=center>\n\t<button type=\"button\" onClick=\"callChangeOwner();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.users.ChangeOwnerConfirm.TransferAnyway", new Object[0]) );
      out.write("</em></span></button>&nbsp;&nbsp;\n\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[0]));
      out.write("</em></span></button>\n\t</div>\n\t<br>\t\n\t");
 } 
      out.write("\n</form>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate stop and is not treated as an error. For other errors,
      // output already committed to the client is flushed, and uncommitted output is discarded so
      // the error page starts clean.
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
        // If the failure came before a page context existed, the error is wrapped in
        // ServletException and rethrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early errors, so the page context and its buffer go back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
