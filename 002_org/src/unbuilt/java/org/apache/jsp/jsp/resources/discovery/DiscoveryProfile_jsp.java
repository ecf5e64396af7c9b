/*
 * Renders the discovery profile page. It writes a header, stores any PERSONALIZE choice from the
 * request in the session and emits script flags that describe the server's replica role. It then
 * shows either a two-tab panel whose body is the "Discovery" view or a localized not-permitted
 * panel. _jspService writes all output through the page context's JspWriter and calls
 * _jspx_meth_showview_005f0 for the embedded view; a true return from that helper ends rendering
 * early. The handler pool is created in _jspInit and released in _jspDestroy, and each request
 * borrows one handler from it and returns it.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class DiscoveryProfile_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out the per-request PageContext and takes it back in the finally
   * block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Included fragments this page depends on, reported to the container through getDependants.
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of ShowViewTag handlers shared by all requests; get borrows a handler and reuse returns
   * it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fshowview_0026_005fviewName_005fviewParams;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Runs once per servlet instance before any request, so the pool exists by the time the helper
    // borrows from it.
    _005fjspx_005ftagPool_005fshowview_0026_005fviewName_005fviewParams = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Frees pooled handlers when the servlet is taken out of service; no request may use the pool
    // afterwards.
    _005fjspx_005ftagPool_005fshowview_0026_005fviewName_005fviewParams.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Session enabled, an 8192-character buffer and autoflush; buffering is what lets the catch
      // block discard output that has not been sent yet.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n<!DOCTYPE html>");
      out.write("\n<meta charset=\"utf-8\">\n");
      out.write("<!--$Id$-->\n");

// Requires a ViewContext stored under the request attribute VIEW_CTX before this page runs.
ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX");
String viewName = viewCtx.getUniqueId();
String theme = (String)request.getAttribute("THEME_DIR"); 
String uniqueId = viewCtx.getReferenceId();
// Only the exact values "TRUE" and "FALSE" change the session flag; an absent parameter or any
// other value leaves the stored PERSONALIZE setting unchanged.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
		session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Requires an authenticated request, because the principal's name is read directly.
String requestUser = (String)request.getUserPrincipal().getName();
String THEME_DIR = "";
THEME_DIR = (String) request.getAttribute("THEME_DIR");
// css.path is a JVM-wide system property, so the first request that reaches this point seeds it
// with its THEME_DIR and later requests leave it alone; for example THEME_DIR "themes/blue" sets
// it to "themes/blue", and a null THEME_DIR concatenates to the text "null".
String csspath = System.getProperty("css.path", THEME_DIR+"");
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// On a replica, submit controls become plain buttons with disabled styling and a hover tooltip
// that carries the localized not-permitted message; otherwise the defaults set above stay.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){ 
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\"" + " onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each of the four flags below is written as the quoted string 'true' or 'false', so client
// scripts must compare them as strings.
if(ClientUtil.isSlave()){
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isSlaveServer()){
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}
else{
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isMSSQLSlave()){
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()){
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// profileType may be null; it reaches the output only in encoded form here and as a view parameter
// in the helper.
String profileType = request.getParameter("profileType");
String themesDir = ThemesAPI.getThemeDirForRequest(request);

      out.write('\n');
 // The tabs and the embedded view appear only when feature code 24 is enabled and the static
 // isSlaveServer flag is false; in every other case the error panel below is written instead.
 if(FeatureEditionMapper.featureEnabled((byte)24) && !(ClientUtil.isSlaveServer)){  
      out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"1\" align=\"center\" style=\"margin-top:5px\">\n    <tr>\n        <td class=\"linkTabs linkpads linktabbg\">\n            <ul class=\"plaintab\">\n                <li class=\"selected\" id=");
      out.print( "resourceDiscovery_li" );
      out.write("><a href='javascript:ShowHideLSTable(\"resourceDiscovery\",\"");
      // Encoded for JavaScript first and then for an HTML attribute, because the value sits in a
      // script string literal inside a single-quoted href.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(profileType)));
      out.write("\");'>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscovery.Resource_Discovery"));
      out.write("</a></li>");
      out.write("\n                <li class=\"notselected\" id=");
      out.print( "discoveryStatus_li" );
      out.write("><a href='javascript:ShowHideLSTable(\"discoveryStatus\",\"");
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(profileType)));
      out.write("\");'>");
      out.print(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.discovery"));
      out.write("</a></li>");
      out.write("\n               </ul>\n        </td> \n    </tr>\n    <tr>\n        <td>\n            <div id=\"tabToDisplay\">\n                ");
      // A true result means the view tag asked to skip the rest of the page, so nothing further is
      // written; the finally block still releases the page context.
      if (_jspx_meth_showview_005f0(_jspx_page_context))
        return;
      out.write("\n            </div>\n        </td>\n    </tr>\n</table>\n");
 }else{  
      out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted"));
      out.write("</td> ");
      out.write("\n\t\t\t\t\t\t\t</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
      out.print(I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.This_may_be_due_to"));
      out.write("</p>  ");
      out.write("\n\t<ul><li>");
      out.print( I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_1") );
      out.write("</li><li>");
      out.print( I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_2") );
      // The home link is built from the request's own server name and port and always uses https.
      out.write("</li></ul></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
      out.print(request.getServerName());
      out.write(':');
      out.print(request.getServerPort());
      out.write("\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
      out.write("\n\t\t&nbsp;&nbsp;&nbsp;\n\t\n\t&nbsp;</td></tr></table></td></tr>\n\t</table>\n\t");
 } 
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is a normal early stop and is dropped silently; any other error first
      // clears the unsent buffer, ignoring failures of that clear so the original error is still
      // reported, and is then passed to the page's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the "Discovery" view with profileType as its view parameter, for example
   * "profileType=abc", or "profileType=" when the parameter is missing. Returns true only when the
   * tag's end asks to skip the page.
   */
  private boolean _jspx_meth_showview_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fshowview_0026_005fviewName_005fviewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_005f0.setPageContext(_jspx_page_context);
    _jspx_th_showview_005f0.setParent(null);
    _jspx_th_showview_005f0.setViewName("Discovery");
    String profileType = pageContext.getRequest().getParameter("profileType");
    _jspx_th_showview_005f0.setViewParams("profileType=" + (profileType != null ? profileType : ""));
    int _jspx_eval_showview_005f0 = _jspx_th_showview_005f0.doStartTag();
    // The handler goes back to the pool on both exit paths so the pool does not lose it.
    if (_jspx_th_showview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fshowview_0026_005fviewName_005fviewParams.reuse(_jspx_th_showview_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fshowview_0026_005fviewName_005fviewParams.reuse(_jspx_th_showview_005f0);
    return false;
  }
}
