/*
 * Renders the error page shown when a request fails, either as a full HTML page or, for Ajax
 * requests, as a fragment carrying a hidden error-status marker. _jspService sets status 500 when
 * a throwable is attached to the request, then writes the theme stylesheet and scripts, the logo,
 * an error box and a home link built from the request's own host and port. initErrorListing and
 * nextException share the base and counter fields to step through an exception's cause chain, but
 * _jspService never calls them. Exceptions while writing the body are printed and swallowed;
 * anything escaping that clears the buffer and goes to the page context's error handling.
 */
package org.apache.jsp.components.jsp;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.util.web.ExceptionUtils;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.MSPUtil;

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

public final class ViewError_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

    /**
     * Current throwable in the cause chain; seeded by initErrorListing and replaced by
     * nextException.
     */
    Throwable base ;
    /**
     * Counts nextException calls; initErrorListing does not reset it.
     */
    int counter = 0;
    /**
     * If exception is null, falls back to the request attribute
     * org.apache.struts.action.EXCEPTION, so base stays null only when neither is set.
     */
    public void initErrorListing(HttpServletRequest request,
                                 HttpServletResponse resp,
                                 Throwable exception){
        base = exception;
        if (base == null) {
            base = (Throwable) request.getAttribute("org.apache.struts.action.EXCEPTION");
        }
    }

    /**
     * Replaces base with what ExceptionUtils.getCause returns for it; counter rises by one on
     * every call whatever that result is.
     */
    public void nextException(){
       base = ExceptionUtils.getCause(base);
       counter++;
    }

  private static final JspFactory _jspxFactory =
          JspFactory.getDefaultFactory();

  /**
   * Never assigned in this class, so getDependants returns null.
   */
  private static java.util.List _jspx_dependants;

  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Both lookups run once at init; _jspService uses neither field.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    // When the container has attached a throwable for error dispatch, the status becomes 500 so
    // clients see a failure even though a normal page body follows.
    Throwable exception = org.apache.jasper.runtime.JspRuntimeLibrary.getThrowable(request);
    if (exception != null) {
        response.setStatus(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }

    try {
      response.setContentType("text/html");
      // No error page, a session, an 8192-byte buffer and autoflush; the buffer is what lets the
      // outer catch discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      		null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

	// Decided once, before the inner try, so the opening and closing Ajax checks always agree.
	boolean isXMLHTTP = WebViewAPI.isAjaxRequest(request);
        // Any Exception from theme lookup or writing is printed and dropped, so the page still
        // reaches its final newline with whatever was written so far.
        try {
	String themesDir = ThemesAPI.getThemeDirForRequest(request);
	// Only full-page requests get the html/head opening with the stylesheet and shared scripts.
	if (!isXMLHTTP) {

      out.write("<html><head>");
      out.write("<link href=\"");
      out.print( themesDir );
      out.write("/styles/style.css\" rel=\"stylesheet\" type=\"text/css\"/>");
      out.write("<script src='");
      out.print( request.getContextPath() );
      out.write("/framework/javascript/IncludeJS.js' type='text/javascript'></script>\n");
      out.write("<script>includeMainScripts('");
      out.print( request.getContextPath());
      out.write("');</script></head>\n");

	}

      // Written in both modes.
      out.write("\n<SCRIPT src='");
      out.print( request.getContextPath()); 
      out.write("/components/javascript/error.js'></SCRIPT>\n");

	// The logo name is placed under a fixed image directory rather than themesDir, drawn at 210 by
	// 50 pixels.
	String filename = MSPUtil.getLogoFileName();
	if(isXMLHTTP){

      // The RESPONSE_STATUS div carries the __ERROR__PAGE marker, and the details div starts with
      // class hide until the link calls showCompError; both divs are closed after the error table.
      out.write("\n<div part=\"RESPONSE_STATUS\" style=\"display:none\">__ERROR__PAGE</div>\n<div part=\"STATUS_MESSAGE\">An error when processing the request.... <a\nhref=\"javascript:showCompError();\">Click Here</a> for more Details\n<div id=\"completeErrorDiv\" class=\"hide\">");

	}

      out.write("\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:50px;\n\twidth:auto;\n\tbackground: #2b79b9 url(");
      out.print( themesDir );
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(");
      out.print( themesDir );
      out.write("/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content{\n\tfont: Bold 14px Verdana, Arial; \n\tcolor:#000000;\n\tbackground:#F5F5F5;\n\tborder:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n</style>\n</style>\n<div class=\"topbg\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\"></div>\n<div class=\"gray_spacer\"></div><br><br>\n<table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print( themesDir );
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">Error Occurred ! </td> ");

      out.write("\n\t\t\t\t\t\t</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>An error when processing the request... </p>  ");

      out.write("\n<p>Please create the Support Information File and send it to us so that we could resolve the issue. Support Information File can be created in the Product Support tab.</p>");

      // The link uses the https scheme with the request's server name and port, so a request to
      // host1 on port 8443 links to host1:8443.
      out.write("</td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
      out.print( request.getServerName());
      out.write(':');
      out.print( request.getServerPort());
      out.write("\"><img alt=\"\" src=\"");
      out.print( themesDir );
      out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
      out.write("\n\t&nbsp;&nbsp;&nbsp;\n\n&nbsp;</td></tr></table></td></tr>\n</table>\n");

	// Closes the details div and STATUS_MESSAGE div opened for Ajax.
	if(isXMLHTTP){

      out.write("</div></div>\n");

	}
	} catch(Exception ex){
		ex.printStackTrace();
	}


      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including after handlePageException.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

    private javax.el.ExpressionFactory _el_expressionfactory;
}
