/*
 * Writes a complete HTML page that frames two framework views in a table layout,
 * "I18nAdvancedEditTop" and then "I18nAdvancedEdit", below a header that greets the translator
 * named by I18N.getTranslatorName. Between the header and the views it writes a hidden
 * status-message div. That div and its script are written only once per request: the request
 * attribute STATUS_DIV_ADDED records that the block is already out. When STATUS_MESSAGE is
 * present, a script shows the message, right away for Ajax requests and after a 500 ms delay
 * otherwise. showViewTopTag and showViewEditTag each borrow a ShowViewTag from the pool built in
 * _jspInit and return it. They report true when the tag asks to skip the rest of the page, and
 * _jspService then returns without writing the footer.
 */
package org.apache.jsp.components.jsp.i18n;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;

import java.util.ArrayList;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class advancededit_jsp extends HttpJspBase
    {

  /**
   * Shared factory that supplies each request's PageContext and takes it back in the finally block
   * of _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
	  // Paths of the two included fragments, returned as-is by getDependants.
	  _jspx_dependants = new ArrayList(2);
	  _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
	  _jspx_dependants.add("/framework/jsp/StatusMsg.jspf");
  }

  /**
   * Pool shared by both helper methods; each get is matched by a reuse before the helper returns.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fshowView;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public java.lang.Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Runs once before any request; the pool must exist before showViewTopTag or showViewEditTag
    // runs, and _jspDestroy releases it.
    _005fjspx_005ftagPool_005fshowView = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fshowView.release();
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


    try {
      response.setContentType("text/html");
      // Arguments mean no error page, a session is required, an 8192-byte buffer and auto-flush
      // on, so the session used for PERSONALIZE is available.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

     
      out.write("<html><head><title>Click n translate</title>");
 
// VIEW_CTX is required; without it getUniqueId throws, and the catch block below handles that.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId();
 
String themeDir = (String)request.getAttribute("THEME_DIR");
String refernceId = viewContext.getReferenceId();

// Only TRUE or FALSE change the session flag; other values leave the stored setting untouched.
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE").equals("TRUE")))
	session.setAttribute("PERSONALIZE","TRUE");
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE").equals("FALSE")))
	session.setAttribute("PERSONALIZE","FALSE");

      // module_displaynames and module_filters are parallel arrays of 11 entries: entry i of one
      // labels entry i of the other. gotoMyAccount deletes the i18n cookies before it navigates
      // away.
      out.write("<script>var module_displaynames =  new Array(11);\nmodule_displaynames[0] = \"Home\";\nmodule_displaynames[1] = \"Maps\";\nmodule_displaynames[2] = \"Alarms\";\nmodule_displaynames[3] = \"Admin\";\nmodule_displaynames[4] = \"Report\";\nmodule_displaynames[5] = \"Help\";\nmodule_displaynames[6] = \"All\";\nmodule_displaynames[7] = \"All javascript\";\nmodule_displaynames[8] = \"All errors\";\nmodule_displaynames[9] = \"Home javascript\";\nmodule_displaynames[10] = \"Home errors\";\nvar module_filters = new Array(11);\nmodule_filters[0] = \"home\";\nmodule_filters[1] = \"maps\";\nmodule_filters[2] = \"alarms\";\nmodule_filters[3] = \"admin\";\nmodule_filters[4] = \"report\";\nmodule_filters[5] = \"help\";\nmodule_filters[6] = \"*\";\nmodule_filters[7] = \"javascript\";\nmodule_filters[8] = \"error\";\nmodule_filters[9] = \"home.javascript\";\nmodule_filters[10] = \"home.errors\";\nfunction gotoMyAccount()\n{\ndeleteAllI18nCookies();\ndocument.location.href='myaccount.cc';    \n}</script></head>\n");

String selectval = request.getParameter("select");
if(selectval == null)
{
	selectval = "*";
}

      out.write("\n<body class=\"i18nbody\"><table  class=\"layout\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"><tr><td width=\"15\" valign=\"top\" id=\"lefttile\">&nbsp;</td> <td align=\"center\" valign=\"top\" id=\"centerContent\" > <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" ><tr><td class=\"mastheadbg\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td><a href=\"index.html\"><img src=\"themes/wifi/images/i18n/clickntranslogo.gif\" width=\"302\" height=\"79\" hspace=\"7\" vspace=\"5\" border=\"0\"></a></td> <td align=\"right\"><img src=\"themes/wifi/images/i18n/sdlogo.gif\" width=\"210\" height=\"44\" hspace=\"7\" vspace=\"0\"></td></tr></table></td></tr> <tr><td align=\"left\" valign=\"top\"><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"box\" ><tr><td><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td></td> <td align=\"right\" id=\"welcome\">Welcome ");
      // The translator name is written as-is between the greeting and the sign-out link.
      out.print(I18N.getTranslatorName());
      out.write(" &nbsp;&nbsp;|&nbsp;&nbsp;<a href=\"Logout.do\">Signout</a></td></tr></table></td></tr></table></td></tr> <tr><td  class=\"breadcrumb\" style=\"padding:0px\">&nbsp;&nbsp;</td></tr> <tr><td  class=\"breadcrumb\" style=\"padding:5px\">&lt; <a href=\"javascript:gotoMyAccount();\">Back to My Account</a></td></tr> <tr><td>");

// This guard lets several fragments include the status block in one request while only the first
// actually writes the mc_msg div and its script.
if(request.getAttribute("STATUS_DIV_ADDED") == null)
{
	// The click handler removes the message from the mc_msg div; the single quotes are escaped so
	// the string can sit inside the double-quoted onClick attribute.
	String	removeMsg="return StatusMsgAPI.removeMsg(\'mc_msg\');";
	String	close_msg="closeMsg";



      out.write("\n<div id='mc_msg' style=\"width:100%\" class=\"hide\"><table width=\"95%\"><tr><td align=\"right\"><input type=\"button\" class=\"msgTypeBtn\"/></td> <td><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td> <td align=\"left\"><input type=\"button\" class='");
      out.print(close_msg);
      out.write("' onClick=\"");
      out.print(removeMsg);
      out.write("\"/></td></tr></table></div> ");

// The hidden div is always written inside this block, but the script that fills it is written only
// when a message is present.
if(request.getAttribute("STATUS_MESSAGE") != null)
{


      out.write("\n<script  ");
      // defer is added only for full-page loads; an Ajax response gets a plain script tag.
      out.print(WebViewAPI.isAjaxRequest(request)?"":"defer=\"defer\"");
      out.write(' ');
      out.write('>');

	// fadeout defaults to true and is written unquoted, so the values "true" or "false" become
	// script booleans rather than strings.
	String fadeout = (String)request.getAttribute("fadeout");  
	if(fadeout == null)
	{
		fadeout = "true";
	}

      out.write("\nvar fadeout = ");
      out.print(fadeout);
      out.write(";\n");

	// An Ajax response calls showMsg at once, because the page around it is already loaded.
	if(WebViewAPI.isAjaxRequest(request))
	{


      out.write("\nStatusMsgAPI.showMsg('");
      // String.valueOf turns the attribute into text, and encodeJavaScript makes it fit inside the
      // single-quoted script string.
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
      out.write('\'');
      out.write(',');
      // RESPONSE_STATUS is written as a bare script expression; if it is missing, print writes the
      // word null.
      out.print((Object)request.getAttribute("RESPONSE_STATUS"));
      out.write(", fadeout); \n");

	}
	else
	{


      // Full-page branch: the message and status go into variables, and showMsg runs 500 ms later
      // through setTimeout.
      out.write("\nvar status_message = \"");
      out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
      out.write("\";\nvar resp_status = ");
      out.print((Object)request.getAttribute("RESPONSE_STATUS"));
      out.write(";\nsetTimeout(function() { StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");

	}

      out.write("</script>\n");

}
// The marker is set only inside the guarded branch, after the div is written, so later includes in
// the same request skip the whole block.
request.setAttribute("STATUS_DIV_ADDED","DONE");
}

      out.write("\n");

      out.write(" </td></tr>\n<tr><td align=\"left\" valign=\"top\"> <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td align=\"left\" valign=\"top\" style=\"border-bottom:1px solid #888\" >&nbsp;</td></tr> <tr><td align=\"left\" valign=\"top\"> ");
      // A true result means the tag asked to skip the page, so the remaining markup and the second
      // view are never written; the finally block still releases the page context.
      if (showViewTopTag(_jspx_page_context))
        return;
      out.write("</td></tr></table> </td></tr>\n<tr><td align=\"left\" valign=\"top\"> ");
      // Runs only if the top view did not end the page, and has the same early-return rule.
      if (showViewEditTag(_jspx_page_context))
        return;
      out.write("</td></tr>\n<tr><td align=\"left\" valign=\"top\">&nbsp;</td></tr></table></td> <td width=\"15\" valign=\"top\" id=\"righttile\">&nbsp;</td></tr> <tr><td valign=\"top\" id=\"lefttile\">&nbsp;</td> <td align=\"center\" valign=\"middle\" id=\"centerContentb\" >&copy; 1996-2005, \nExample Software, Inc. All rights reserved. <a href=\"#\">Trademarks</a> | <a href=\"#\">Privacy \nPolicy</a> | <a href=\"#\">Contact Us</a> | <a href=\"#\">Tell Us </a></td>\n<td valign=\"top\" id=\"righttile\">&nbsp;</td></tr></table></body></html> ");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other Throwable clears the unflushed buffer
      // and goes to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always runs, including after the early returns above, so the page context goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the "I18nAdvancedEditTop" view into the current output and returns true only when the
   * tag's doEndTag gives SKIP_PAGE. The handler goes back to the pool on both paths.
   */
  private boolean showViewTopTag(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cvtab_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fshowView.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cvtab_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_cvtab_showView_1.setParent(null);
    _jspx_th_cvtab_showView_1.setViewName("I18nAdvancedEditTop");
    int _jspx_eval_cvtab_showView_1 = _jspx_th_cvtab_showView_1.doStartTag();
    // The handler is returned to the pool before the skip is signalled, so an early return does
    // not keep it out of the pool.
    if (_jspx_th_cvtab_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fshowView.reuse(_jspx_th_cvtab_showView_1);
      return true;
    }
    _005fjspx_005ftagPool_005fshowView.reuse(_jspx_th_cvtab_showView_1);
    return false;
  }

  /**
   * Same steps as showViewTopTag but draws "I18nAdvancedEdit"; it is called only after the top
   * view has finished without asking to skip.
   */
  private boolean showViewEditTag(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cvtab_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fshowView.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cvtab_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_cvtab_showView_2.setParent(null);
    _jspx_th_cvtab_showView_2.setViewName("I18nAdvancedEdit");
    int _jspx_eval_cvtab_showView_2 = _jspx_th_cvtab_showView_2.doStartTag();
    // On SKIP_PAGE the handler is returned first, then true tells _jspService to stop writing.
    if (_jspx_th_cvtab_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fshowView.reuse(_jspx_th_cvtab_showView_2);
      return true;
    }
    _005fjspx_005ftagPool_005fshowView.reuse(_jspx_th_cvtab_showView_2);
    return false;
  }
}
