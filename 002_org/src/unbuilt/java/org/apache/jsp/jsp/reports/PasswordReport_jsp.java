/*
 * Renders the password reports page: one of three fixed report views, selected by the VIEWNAME
 * request parameter and placed inside a table, followed by an icon-driven menu for switching
 * reports and a context-help link. _jspService runs the same shared setup as PasswordNotShared_jsp
 * (view context, PERSONALIZE session flag, css.path property, slave-state script globals). It then
 * hands rendering of the chosen view to one of three private helpers. Each helper borrows a
 * show-view tag from the pool built in _jspInit and reports whether the page must stop. On true,
 * _jspService returns at once and writes none of the closing markup.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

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

public final class PasswordReport_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Paths of the two included fragments, filled once in the static block and returned by
     * getDependants.
     */
    private static java.util.List _jspx_dependants;

    static {
        _jspx_dependants = new java.util.ArrayList(2);
        _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
        _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    }

    private org.apache.AnnotationProcessor _jsp_annotationprocessor;

    public Object getDependants() {
        return _jspx_dependants;
    }

    /**
     * Creates the tag pool that all three render helpers borrow from, plus the expression factory
     * and annotation processor; this must run before the first request reaches _jspService.
     */
    public void _jspInit() {
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext = org.apache.jasper.runtime.TagHandlerPool
            .getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
            .getExpressionFactory();
        _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(
            org.apache.AnnotationProcessor.class.getName());
    }

    /**
     * Releases every pooled show-view handler; no helper may run after this.
     */
    public void _jspDestroy() {
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.release();
    }

    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext;
    private javax.el.ExpressionFactory _el_expressionfactory;

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException,
        ServletException {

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
            // Page context with no error page URL, a session, an 8192-character buffer and
            // auto-flush on; on error the catch block clears whatever has not yet been flushed.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("<!--$Id$-->\n");
            out.write("<!--$Id$-->\n");

            // The VIEW_CTX request attribute is required; without it getUniqueId throws and the
            // error goes to handlePageException.
            ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
            String globaluid = viewContext.getUniqueId();
            String dropPath = (String) request.getAttribute("THEME_DIR");
            String drop_uid = (String) viewContext.getReferenceId();
            // Only the exact values TRUE and FALSE update the session flag; other values or a
            // missing parameter keep the earlier session value.
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
                session.setAttribute("PERSONALIZE", "TRUE");
            }
            if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
                session.setAttribute("PERSONALIZE", "FALSE");
            }

            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

            // Needs an authenticated principal; otherwise this throws before the report table is
            // written.
            String userName_s = request.getUserPrincipal().getName();

            // csspath also becomes the prefix of the report icon URL. Once an earlier request has
            // set css.path, that value wins over the current THEME_DIR; for example, a stored
            // "/themes/blue" yields "/themes/blue/images/show_reports.gif". A missing THEME_DIR on
            // the first request stores the text "null".
            String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
            if (System.getProperty("css.path") == null) {
                System.setProperty("css.path", csspath);
            }

            String submitType = "submit";
            String slaveTitle = "";
            String submitClass = "save_btn";
            String nextClass = "next_spl";
            // Slave mode swaps the submit control for a plain button with disabled styling and a
            // red localized tooltip.
            boolean isSlave = ClientUtil.isSlave() || ClientUtil.isMSSQLSlave;

            if (isSlave) {
                submitType = "button";
                slaveTitle = "onmouseover=\"Tip('"
                    + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")
                    + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                submitClass = "save_btn_disabled";
                nextClass = "nextd_spl";
            }

            // Writes four script globals as the strings 'true' or 'false' for client-side checks
            // of the server's slave state.
            if (ClientUtil.isSlave()) {
                out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write("\n");
            if (ClientUtil.isSlaveServer()) {
                out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
            }
            out.write("\n");
            if (ClientUtil.isMSSQLSlave()) {
                out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write("\n");
            if (ClientUtil.isPGSQLSlave()) {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
            } else {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
            }
            out.write("\n");
            out.write("\n<br>\n");

            // Dispatch trace: no VIEWNAME renders the distribution report;
            // VIEWNAME=PasswordComplianceReport renders compliance; every other value, including
            // PasswordExpiryReport or a misspelling, falls through to the expiry helper.
            String viewName = request.getParameter("VIEWNAME");
            if (viewName == null) {
                viewName = "PasswordDistributionReport";
            }

            out
                .write("\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td></td>\n</tr>\n<tr>\n<td height=\"500\" align=\"left\" valign=\"top\" style=\"padding:10px;\">\n");
            if (viewName.equals("PasswordDistributionReport")) {
                out.write("\n");
                // A true result means the tag returned SKIP_PAGE. Returning here leaves the table
                // unclosed and the menu unwritten, while the finally block still releases the page
                // context.
                if (renderDistributionReport(_jspx_page_context))
                    return;
                out.write("\n");
            } else if (viewName.equals("PasswordComplianceReport")) {
                out.write("\n");
                if (renderComplianceReport(_jspx_page_context))
                    return;
                out.write("\n");
            } else {
                out.write("\n");
                if (renderExpiryReport(_jspx_page_context))
                    return;
                out.write("\n");
            }
            // Closes the report table, then writes the icon that opens the report menu.
            out
                .write("\n</td>\n</tr>\n</table>\n<div class=\"reports_img\"> <img src=\"");
            out.print(csspath);
            // The menu entries pass the same three VIEWNAME values that the dispatch above checks,
            // one entry per report.
            out
                .write("/images/show_reports.gif\" id=\"reportIco\" class=\"hand\" style=\"margin-right:10px;\"></div>\n<div id=\"reportOptions\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n<div class=\"menufloat\">\n        <ul class=\"\">\n           <li ><a href=\"javascript:onClick=addViewWithParamsToCA('Reports','Reports','AuditDAC','VIEWNAME=PasswordDistributionReport','Reports');\"><span class=\"bgarrowimg\"></span>");
            out.print(I18N.getMsg("java.AuditUtils.Password_Inventory"));
            out
                .write("</a></li>\n           <li ><a href=\"javascript:onClick=addViewWithParamsToCA('Reports','Reports','AuditDAC','VIEWNAME=PasswordComplianceReport','Reports');\"><span class=\"bgarrowimg\"></span>");
            out.print(I18N.getMsg("java.AuditUtils.Password_Compliance"));
            out
                .write("</a></li>\n           <li ><a href=\"javascript:onClick=addViewWithParamsToCA('Reports','Reports','AuditDAC','VIEWNAME=PasswordExpiryReport','Reports');\"><span class=\"bgarrowimg\"></span>");
            out.print(I18N.getMsg("java.AuditUtils.Password_Expiry"));
            // The ShowDiv script toggles the reportOptions menu on clicks of reportIco, offset 57
            // pixels to the left. The second script writes a help link into the element with id
            // contxt_help, which the surrounding page must provide, since getElementById otherwise
            // returns null and the assignment fails in the browser.
            out
                .write("</a></li>\n\t\t</ul>\n    </div>\n   </div>\n<script>\nvar ttip5 = new ShowDiv('reportIco','reportIco', 'reportOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -57, offsetTop: 0,effect:\"none\",relativeTo:\"reportIco\",duration:0.1});//NO I18N\n</script>\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=reports','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n  \n  \n");
        } catch (Throwable t) {
            // A SkipPageException ends the page silently; any other throwable, including one from
            // the render helpers, clears unflushed output and goes to handlePageException.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try {
                        out.clearBuffer();
                    } catch (java.io.IOException e) {
                    }
                if (_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, including the early returns after a helper reports SKIP_PAGE.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Renders the fixed PasswordDistributionReport view with no view parameters. It returns true
     * only when doEndTag asks to skip the rest of the page, and it returns the handler to the pool
     * on both paths. Exceptions propagate to the catch block in _jspService.
     */
    private boolean renderDistributionReport(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();

        //  showview
        com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext
            .get(com.adventnet.client.view.web.ShowViewTag.class);
        _jspx_th_showview_0.setPageContext(_jspx_page_context);
        _jspx_th_showview_0.setParent(null);
        _jspx_th_showview_0.setViewName("PasswordDistributionReport");
        int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
        if (_jspx_th_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_0);
            return true;
        }
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_0);
        return false;
    }

    /**
     * Follows the same steps as renderDistributionReport for the PasswordComplianceReport view; a
     * true result tells the caller to stop writing.
     */
    private boolean renderComplianceReport(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();

        //  showview
        com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext
            .get(com.adventnet.client.view.web.ShowViewTag.class);
        _jspx_th_showview_1.setPageContext(_jspx_page_context);
        _jspx_th_showview_1.setParent(null);
        _jspx_th_showview_1.setViewName("PasswordComplianceReport");
        int _jspx_eval_showview_1 = _jspx_th_showview_1.doStartTag();
        if (_jspx_th_showview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_1);
            return true;
        }
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_1);
        return false;
    }

    /**
     * Follows the same steps for PasswordExpiryReport, which also serves every VIEWNAME the
     * dispatch does not recognize.
     */
    private boolean renderExpiryReport(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();

        //  showview
        com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext
            .get(com.adventnet.client.view.web.ShowViewTag.class);
        _jspx_th_showview_2.setPageContext(_jspx_page_context);
        _jspx_th_showview_2.setParent(null);
        _jspx_th_showview_2.setViewName("PasswordExpiryReport");
        int _jspx_eval_showview_2 = _jspx_th_showview_2.doStartTag();
        if (_jspx_th_showview_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_2);
            return true;
        }
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_2);
        return false;
    }
}
