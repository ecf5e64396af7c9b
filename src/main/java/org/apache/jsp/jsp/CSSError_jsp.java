/*
 * Renders the error page shown when request input is rejected as harmful content, or redirects an
 * Ajax caller to that page. _jspService sets status 500 when the container has attached an
 * exception, then writes HTML to the page writer. Ajax requests get a script that hides the host
 * page's layout blocks and replaces the location with the full page. Other requests get the themed
 * error box with localized text and a home button. initErrorListing and nextException keep a
 * cursor over an exception's cause chain in instance fields; _jspService does not call them.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.util.web.ExceptionUtils;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;

import java.util.HashSet;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.tomcat.InstanceManager;

public final class CSSError_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {


 /**
  * Current link in the cause chain; set by initErrorListing and advanced by nextException. It
  * lives on the servlet instance, so its value outlasts any one request.
  */
 Throwable base;
 /**
  * Number of nextException steps taken since the instance was created; initErrorListing does not
  * reset it.
  */
 int counter = 0;

	/**
	 * Starts the cause-chain cursor from the given exception, or from the exception Struts stores
	 * under its request attribute when none is passed. Call it before nextException, which expects
	 * base to be set.
	 */
	public void initErrorListing(HttpServletRequest request, HttpServletResponse resp, Throwable exception) {
		base = exception;
		if (base == null) {
			base = (Throwable) request.getAttribute("org.apache.struts.action.EXCEPTION");
		}
	}
	/**
	 * Moves the cursor one cause deeper through ExceptionUtils.getCause and counts the step.
	 */
	public void nextException() {
		base = ExceptionUtils.getCause(base);
		counter++;
	}
	private static String encodeForScriptAttribute(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : String.valueOf(value).toCharArray()) {
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	 private static final JspFactory _jspxFactory =
	          JspFactory.getDefaultFactory();

	  private static java.util.Map<String,Long> _jspx_dependants;

	  /**
	   * Package and class import sets reported through getPackageImports and getClassImports so
	   * the JSP runtime can resolve names used by the page.
	   */
	  private static final java.util.Set<String> _jspx_imports_packages;

	  private static final java.util.Set<String> _jspx_imports_classes;

	  static {
	    _jspx_imports_packages = new HashSet<String>();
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
	    _jspx_imports_classes = new HashSet<String>();
	    _jspx_imports_classes.add("com.adventnet.client.util.web.ExceptionUtils");
	    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
	  }

	  private ExpressionFactory _el_expressionfactory;
	  private InstanceManager _jsp_instancemanager;

	  public java.util.Map<String,Long> getDependants() {
	    return _jspx_dependants;
	  }

	  public java.util.Set<String> getPackageImports() {
	    return _jspx_imports_packages;
	  }

	  public java.util.Set<String> getClassImports() {
	    return _jspx_imports_classes;
	  }

	  /**
	   * Looks up the EL expression factory and instance manager once per servlet instance, from
	   * the servlet's own config.
	   */
	  public void _jspInit() {
	    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
	    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	  }

	  public void _jspDestroy() {
	  }

	  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
				throws java.io.IOException, ServletException {

	    final javax.servlet.jsp.PageContext pageContext;
	    javax.servlet.http.HttpSession session = null;
	    final javax.servlet.ServletContext application;
	    final javax.servlet.ServletConfig config;
	    JspWriter out = null;
	    final Object page = this;
	    JspWriter _jspx_out = null;
	    PageContext _jspx_page_context = null;

	    // Reads the throwable the container stores in request attributes when it dispatches to
	    // this page as an error page. If one is present, the 500 status is set before any output
	    // so it can't be lost to a committed response.
	    Throwable exception = org.apache.jasper.runtime.JspRuntimeLibrary.getThrowable(request);
	    if (exception != null)
	    {
	        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	    }

	    try {
	      response.setContentType("text/html");
	      // Requests a page context with no error page URL, a session, an 8192-char buffer and
	      // autoflush on.
	      pageContext = _jspxFactory.getPageContext(this, request, response,
	      			null, true, 8192, true);
	      _jspx_page_context = pageContext;
	      application = pageContext.getServletContext();
	      config = pageContext.getServletConfig();
	      session = pageContext.getSession();
	      out = pageContext.getOut();
	      _jspx_out = out;
	      boolean isXMLHTTP=false;
	      // Ajax callers get a redirect script instead of the full page, because their response is
	      // inserted into an existing page.
	      if( WebViewAPI.isAjaxRequest(request)  ) {
	    	  isXMLHTTP=true;
	      }


      out.write("\n\n\n\n");

	// Failures while building the body are caught just below and only logged, so the page still
	// finishes with whatever output was already written.
	try {
		String themesDir = ThemesAPI.getThemeDirForRequest(request);
	    
      out.write("<html><head><link href=\"");
      out.print( themesDir );
      out.write("/styles/style.css\" rel=\"stylesheet\" type=\"text/css\"/><script src='");
      out.print( request.getContextPath() );
      out.write("/framework/javascript/IncludeJS.js' type='text/javascript'></script>\n<script>includeMainScripts('");
      out.print( request.getContextPath() );
      out.write("');</script></head>\n<SCRIPT src='");
      out.print( request.getContextPath() );
      out.write("/components/javascript/error.js'></SCRIPT>\n");

// Read before the branch but written only in the non-Ajax markup, as the logo image file under the
// fixed theme path.
String filename=MSPUtil.getLogoFileName();  
		
	// The script hides the host page's layout blocks and replaces the location with this page. The
	// follow-up request is not an Ajax call, so it renders the else branch.
	if(isXMLHTTP) {
	
      out.write("\n<script>\n\tdocument.getElementById('div_left_side_id').className=\"hide\";\n\tdocument.getElementById('top_div_tr_id').className=\"hide\";\n\tdocument.getElementById('div_right_side_id').className=\"hide\";\n\tdocument.getElementById('div_bleft_curve_id').className=\"hide\";\n\tdocument.getElementById('div_bmid_bg_id').className=\"hide\";\n\tdocument.getElementById('div_bright_curve_id').className=\"hide\";\n\tdocument.getElementById('boxcontent_td_id').className=\"hide\";\n\tlocation.replace(\"/jsp/CSSError.jsp\");\n</script>\n");

	} else {

      // The style, logo and image URLs are built from the request's theme directory. Both message
      // texts come from I18N keys, so the wording can change without touching this markup.
      out.write("\n\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:50px;\n\twidth:auto;\n\tbackground: #2b79b9 url(");
      out.print( themesDir );
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(");
      out.print( themesDir );
      out.write("/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content{\n\tfont: Bold 14px Verdana, Arial; \n\tcolor:#000000;\n\tbackground:#F5F5F5;\n\tborder:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n</style>\n</style>\n<div class=\"topbg\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print( filename   );
      out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\"></div>\n<div class=\"gray_spacer\"></div><br><br>\n<table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print( themesDir );
      out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\" style=\"padding-top:20px;\">");
      out.print( I18N.getMsg("jsp.CSSError.Harmful_content_in_the_input") );
      out.write("</td>\n\t</tr> <tr><td height=\"50\" valign=\"top\" class=\"errorContent\">");
      out.print( I18N.getMsg("jsp.CSSError.pAn_error_when_processing_the") );
      // The home button rebuilds an https URL from the request's host name and port. The host name
      // goes through encodeForScriptAttribute because it sits inside an onClick string. The port
      // is an int, so it prints as digits only.
      out.write("</td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap>\n<button type=\"button\" class=\"uni_button\" onClick=\"location.href='https://");
      out.print( encodeForScriptAttribute(request.getServerName()) );
      out.write(':');
      out.print( request.getServerPort() );
      out.write("'\"><span><em>");
      out.print(I18N.getMsg("jsp.ViewError.Go_to_home"));
      out.write("</em></span></button>\n\t&nbsp;&nbsp;&nbsp;\n\n&nbsp;</td></tr></table></td></tr>\n</table>\n");

	}//end else
	}
	catch(Exception ex) {
	    // Only the stack trace is logged. No error reaches the outer catch, so handlePageException
	    // is not called for these failures.
	    ex.printStackTrace();
	  }

      out.write("\n\n  \n");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is not treated as an error.
      // Otherwise buffered output is flushed if the response is already committed, or discarded so
      // the error handler starts clean. The throwable then goes to handlePageException, or is
      // wrapped in ServletException when no page context was made.
      if (!(t instanceof SkipPageException)){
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
      // Returns the page context to the factory on every path, including after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
