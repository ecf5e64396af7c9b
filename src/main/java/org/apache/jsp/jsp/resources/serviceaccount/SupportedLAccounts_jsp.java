/*
 * Renders an HTML dialog that lists the local accounts of one resource and shows their reset
 * status. _jspService reads RESOURCEID and ACCOUNTID from the request and looks up the resource
 * and account names. It then writes a header, an account drop-down and two tabs, and embeds the
 * "LAResetStatus" view through a pooled ShowViewTag for the first account found. The container
 * calls _jspInit once before any request and _jspDestroy once at the end, so the tag-handler pool
 * they manage is shared by every request. Each request also stores the PERSONALIZE flag in the
 * session and emits JavaScript flags that describe the server's role.
 */
package org.apache.jsp.jsp.resources.serviceaccount;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

  public final class SupportedLAccounts_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value, and getDependants returns it to the
   * container; the map is filled once in the static block and never changed afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The package and class import sets are filled once at class load and handed out as they are by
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
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
  }

  /**
   * A pool of ShowViewTag handlers shared by all requests; it is created in _jspInit and released
   * in _jspDestroy, so it exists only between those two calls.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fshowview_0026_005fviewParams_005fviewName_005fnobody;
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
   * Runs once before the first request; the pool must be ready before _jspService borrows a
   * handler from it.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fshowview_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; no request may use the pool after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fshowview_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, but an error dispatch is let through whatever its
    // method, so this page can still render as an error target.
    if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || javax.servlet.DispatcherType.ERROR == request.getDispatcherType()) {
    } else {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext _jspx_page_context;
    final javax.servlet.http.HttpSession session;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context0 = null;


    try {
      response.setContentType("text/html");
      // Asks for a page context that takes part in the session, with an 8192-byte buffer that
      // flushes itself; because of the buffer, the catch block can still discard output that has
      // not been sent.
      _jspx_page_context = _jspx_page_context0 = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context.getServletContext();
      _jspx_page_context.getServletConfig();
      session = _jspx_page_context.getSession();
      out = _jspx_page_context.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// for getting the View Context for the View being rendered
   ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");

// for getting the Unique Id for the View
   String viewCTXId = viewContext.getUniqueId();

// for getting the THEME_DIR parameter
   String themeDir = (String) request.getAttribute("THEME_DIR");

// for generating a unique reference Id for every View
  String refId = viewContext.getReferenceId();
  
  // for personalize
  if(((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))){
	  
	  // Only the exact values "TRUE" and "FALSE" change the session flag; a missing or different
	  // value leaves whatever was stored before.
	  session.setAttribute("PERSONALIZE", "TRUE");
  }
  if(((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))){
	  
	  session.setAttribute("PERSONALIZE", "FALSE");
  }
  

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      String userName = request.getUserPrincipal().getName();

// The css.path system property wins when set; otherwise THEME_DIR is used and written into the
// property, so the first request fixes the image path for the whole JVM and later THEME_DIR values
// are ignored.
String csspath = System.getProperty("css.path","" +(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",csspath);
}
String slaveTitle="";
String submitType="submit";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
	submitType="button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each of these four checks writes a page-level JavaScript variable holding the string 'true' or
// 'false', which client scripts can read to learn the server's role.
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
      out.write('\n');
      out.write('\n');

String resourceId = request.getParameter("RESOURCEID");
// A missing or non-numeric RESOURCEID makes new Long throw NumberFormatException; the catch block
// then passes it to the page context's error handling.
String resourceName=PersistenceHandler.getResourceName(new Long(resourceId));
String accountIdArr[]	=	AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
ArrayList listAccName = new ArrayList();
ArrayList listAccId = new ArrayList();
// Keeps only the ids whose account name lookup is not null, and adds name and id together so both
// lists stay aligned by index. For example, ACCOUNTID=5 and 7 where 7 has no name gives listAccId
// [5] and one option in the select.
if(accountIdArr!=null)
{
	for(int k=0,j=accountIdArr.length;k<j;k++)
	{
		String accName = PMPUtils.getAccountName(new Long(accountIdArr[k]));
		if(accName!=null){
			listAccName.add(accName);
			listAccId.add(accountIdArr[k]);
		}
	}
}
String refName = I18N.getMsg("jsp.resources.serviceaccount.SchTasksView.generation_details");
// The embedded status view gets the first surviving account id, or an empty value when no id
// survived; in the example above viewParam becomes "ACCCOUNTID=5".
String viewParam="ACCCOUNTID="+(listAccId.isEmpty() ? "" : listAccId.get(0));
 
      // swapDetails switches the show/hide classes of the two panels and tab styles. Tab 2 calls
      // showLocalAccountView only while the supportedsa_id div is still empty, so that panel loads
      // once on first view.
      out.write("\n<script>\nfunction swapDetails(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.getElementById('view1').className=\"show\";\n\t\tdocument.getElementById('tab1').className=\"resource_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_selected\";\n\t\tdocument.getElementById('view2').className=\"show\";\n\t\tif(document.getElementById('supportedsa_id').innerHTML == \"\")\n\t\t{\n\t\t\tshowLocalAccountView();\n\t\t}\n\t}\n\t\n}\n</script>\n\n<div class=\"resource_pad\">\n<table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"resource_table\" width=\"730\">\n  <tr class=\"resource_bg\">\n    <td colspan=\"2\" width=\"300\">\n\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n      <tr>\n        <td width=\"25%\" align=\"right\" valign=\"bottom\"><img src=\"");
      out.print(csspath);
      out.write("/images/resource_big.gif\"></td>\n        <td width=\"*\" align=\"left\" valign=\"bottom\"><img src=\"");
      out.print(csspath);
      out.write("/images/WindowsDomain.gif\" align=\"bottom\"></td>\n      </tr>\n\t  <tr><td colspan=\"2\"><span class=\"resource_name\">");
      // String.valueOf turns a null resource name into the text "null" before HTML encoding.
      out.print(IAMEncoder.encodeHTML(String.valueOf(resourceName)));
      out.write("</span></td></tr>\n    </table>\n\t</td>\n    <td align=\"right\" valign=\"top\" style=\"padding-top:5px;\">\n    <table width=\"320\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n      <tr>\n        <td width=\"98\" align=\"right\" nowrap  class=\"resource_font\"><strong>");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
      out.write("</strong></td>\n        <td width=\"10\" align=\"center\" valign=\"middle\"  class=\"resource_font\"><strong>:</strong></td>\n        <td width=\"134\" align=\"left\" valign=\"middle\" class=\"resource_font\">\n\t\t<select name=\"useraccount\" id=\"useraccount_id\" onchange=\"showLocalAccountView();\" class=\"txtbox\">\n");
      // The option value and label come from the same index of the two parallel lists filled
      // above, so the select's first option is the account used for viewParam.
      for(int k1=0;k1<listAccName.size();k1++){
      out.write("\n\t\t\t<option value=\"");
      out.print(listAccId.get(k1));
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTML(String.valueOf(listAccName.get(k1))));
      out.write("</option>\n");
      }
      out.write("\n\t\t</select>\n\t</td>\n      </tr>\n    </table>\n    </td>\n  </tr>\n<tr>\n<td  colspan=\"3\">\n  <table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  width=\"100%\">\n  <tr>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_selected\" id=\"tab1\" onClick=\"swapDetails(1);\" style=\"white-space:nowrap;width:200px;\">");
      out.print(I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Service_Account_Status"));
      out.write("</td>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_not_selected\" id=\"tab2\" onClick=\"swapDetails(2);\"  style=\"white-space:nowrap;width:200px;\">");
      out.print(I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Supported__Service_Accounts"));
      out.write(" </td>\n    <td class=\"resource_not_selected\">&nbsp;</td>\n  </tr>\n  </table>\n  <td></tr>\n  <tr>\n    <td colspan=\"3\">\n    \t<div id=\"view1\" class=\"show\">\n   \t <div class=\"sastatus_div\" id=\"saresetstatus_id\" >\n    \t\t");
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fshowview_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    // The handler is borrowed from the shared pool and set up for this page with no parent tag; it
    // must go back to the pool through reuse on every exit path below.
    _jspx_th_showview_005f0.setPageContext(_jspx_page_context0);
    _jspx_th_showview_005f0.setParent(null);
    _jspx_th_showview_005f0.setViewName("LAResetStatus");
    _jspx_th_showview_005f0.setViewParams(viewParam);
    _jspx_th_showview_005f0.doStartTag();
    // If the embedded view returns SKIP_PAGE, the handler is returned to the pool and the rest of
    // the page, including the OK button, is not written.
    if (_jspx_th_showview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fshowview_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_showview_005f0);
      return;
    }
    _005fjspx_005ftagPool_005fshowview_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_showview_005f0);
    // The second panel is written empty on purpose; swapDetails fills it on demand.
    out.write("\n    \t</div>\n   </div>\n\t</td>\n  </tr>\n  <tr>\n  <td colspan=\"3\">\n  \t<div id=\"view2\"  class=\"hide\">\n\t  <div class=\"supportedsas_div\" id=\"supportedsa_id\"></div>\n  </div>\n  </td>\n  </tr>\n  <tr align=\"center\" valign=\"middle\">\n    <td colspan=\"3\" class=\"resource_bottom\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</div>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without error handling. For any other error, output that
      // has already been sent is flushed; output still in the buffer is discarded, and the error
      // goes to the page context, or is wrapped in a ServletException if no context was created.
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
        if (_jspx_page_context0 != null) _jspx_page_context0.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early SKIP_PAGE return, so the page context always goes
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context0);
    }
  }
}
