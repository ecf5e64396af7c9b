/*
 * Renders an HTML error page for the current request, either as a full document or, for an AJAX
 * request, as a fragment wrapped in status divs that the client script can detect. _jspService
 * gets a page context from the shared factory, writes fixed markup mixed with the theme directory,
 * context path, localized messages and logo file name, then releases the context in a finally
 * block. The base and counter fields hold a throwable and a step count that initErrorListing sets
 * up and nextException advances, so initErrorListing has to run first.
 */
package org.apache.jsp.jsp;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ViewError_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

/**
 * Current throwable in the cause chain; it is null until initErrorListing runs.
 */
java.lang.Throwable base;


	/**
	 * Number of nextException steps taken so far; initErrorListing never resets it, so it keeps
	 * counting across calls on this instance.
	 */
	int counter = 0;
 /**
  * Uses the passed exception if it is non-null, otherwise the throwable that Struts stores under
  * its request attribute; if both are null, base stays null.
  */
 public void initErrorListing(HttpServletRequest request,HttpServletResponse resp,java.lang.Throwable exception)
 {
	base=exception;
        if(base==null)
        {
           base = (java.lang.Throwable)request.getAttribute("org.apache.struts.action.EXCEPTION");
        }
 }
 // Moves on to the cause of the current exception
 public void nextException()
 {
	// counter increases on every call, whatever getCause returns.
	base = com.adventnet.client.util.web.ExceptionUtils.getCause(base);
	counter++;
 }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
    _jspx_imports_packages.add("org.apache.struts.action");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("org.apache.struts.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("org.apache.struts");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.ExceptionUtils");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Both values come from the servlet config, so this has to run before the first request is
    // served.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    // Status is forced to 500 only when the request carries a throwable, so a direct visit to the
    // page keeps the default status.
    java.lang.Throwable exception = org.apache.jasper.runtime.JspRuntimeLibrary.getThrowable(request);
    if (exception != null) {
      response.setStatus(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments ask for a session, an 8192-character buffer and auto-flush.
      pageContext = _jspxFactory.getPageContext(this, request, response,
        null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// This flag picks between a full page with a head section and a fragment carrying hidden status
// markers.
boolean isXMLHTTP = com.adventnet.client.view.web.WebViewAPI.isAjaxRequest(request);
      out.write("\n\n\n\n");
      
// Any Exception thrown while building the body is printed and swallowed, so output already written
// stays, and the outer handler never sees these failures.
try {
                String themesDir = com.adventnet.client.themes.web.ThemesAPI.getThemeDirForRequest(request);

                // The head with the stylesheet and script loader is written only for normal
                // requests; an AJAX fragment is inserted into a page that already has them.
                if(!isXMLHTTP){
      out.write("<html><head><link href=\"");
      out.print(themesDir);
      out.write("/styles/style.css\" rel=\"stylesheet\" type=\"text/css\"/><script src='");
      out.print(request.getContextPath());
      out.write("/framework/javascript/IncludeJS.js' type='text/javascript'></script>\n<script>includeMainScripts('");
      out.print(request.getContextPath());
      out.write("');</script></head>\n");

                }

      out.write("\n<SCRIPT src='");
      out.print(request.getContextPath());
      out.write("/components/javascript/error.js'></SCRIPT>\n");

                String filename = MSPUtil.getLogoFileName();
                // The two divs opened here stay open through the error table and are closed by the
                // matching isXMLHTTP block further down.
                if(isXMLHTTP){
      out.write("\n<div part=\"RESPONSE_STATUS\" style=\"display:none\">__ERROR__PAGE</div>");
      out.write("\n<div part=\"STATUS_MESSAGE\">");
      out.print( I18N.getMsg("jsp.ViewError.An_error_when_processing_the",new Object[0]) );
      out.write("\n<div id=\"completeErrorDiv\" class=\"hide\">");

                }

      out.write("\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:50px;\n\twidth:auto;\n\tbackground: #2b79b9 url(");
      out.print(themesDir);
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(");
      out.print(themesDir);
      out.write("/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content{\n\tfont: Bold 14px Verdana, Arial; \n\tcolor:#000000;\n\tbackground:#F5F5F5;\n\tborder:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n</style>\n</style>\n<div class=\"topbg\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\"></div>\n<div class=\"gray_spacer\"></div><br><br>\n<table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(themesDir);
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
      out.print(I18N.getMsg("jsp.ViewError.Error_Occurred",new Object[0]));
      out.write(" </td>\n</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
      out.print(I18N.getMsg("jsp.ViewError.An_error_when_processing_the",new Object[0]));
      out.write(" </p>\n    <p>");
      out.print( I18N.getMsg("login.ForgotPassword.Please_create_the_Support_Information",new Object[0]) );
      out.write("</p></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap>\n<button type=\"button\" class=\"uni_button\" onClick=\"location.href='https://");
      out.print(request.getServerName());
      out.write(':');
      out.print(request.getServerPort());
      out.write("'\"><span><em>");
      out.print(I18N.getMsg("jsp.ViewError.Go_to_home",new Object[0]));
      out.write("</em></span></button>\n\t&nbsp;&nbsp;&nbsp;\n\n&nbsp;</td></tr></table></td></tr>\n</table>\n");

       // Closes the completeErrorDiv and STATUS_MESSAGE divs opened for AJAX requests.
       if(isXMLHTTP){
      out.write("</div></div>\n");

        }
        }catch(Exception ex){
        	ex.printStackTrace();
        }
      out.write("\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page without any error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the buffered output is flushed; otherwise the
        // buffer is cleared so the error handler starts from an empty body. IOExceptions here are
        // ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, the failure is wrapped in a ServletException and rethrown to the
        // container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including when the page context was never created.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
