/*
 * Renders the schedules page for administrators: a heading, a quick-view tab strip, a dynamic
 * content area named ScheduleDAC, and a help box whose images come from the theme path. Before
 * that, every request records any PERSONALIZE choice in the session, keeps the theme path
 * JVM-wide, and writes four script variables from ClientUtil's slave checks. The main markup is
 * written only when feature code 24 is enabled and the caller has the Administrator role. Two tag
 * pools, made in _jspInit and released in _jspDestroy, supply the handlers that includeShowView
 * and includeDynamicContentArea borrow, and either helper can end the page early.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.el.ExpressionFactory;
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
import javax.servlet.jsp.tagext.Tag;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

@SuppressWarnings("unchecked")
public final class ViewSchedules_jsp extends HttpJspBase {

    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

    /**
     * Paths of the two included fragments, built once when the class loads and shared by every
     * instance through getDependants.
     */
    private static List dependants;
    static {
        dependants = new ArrayList(2);
        dependants.add("/jsp/PassTrixInclude.jspf");
        dependants.add("/components/jsp/CommonIncludes.jspf");
    }

    /**
     * Separate pools for the two tag types, each created in _jspInit. Handlers are taken with get
     * and handed back with reuse, and both pools are released in _jspDestroy.
     */
    private TagHandlerPool showViewTagPool;
    private TagHandlerPool dynamicContentAreaTagPool;
    private ExpressionFactory elExpressionFactory;
    private AnnotationProcessor annotationProcessor;

    public Object getDependants() {
        return dependants;
    }

    public void _jspInit() {
        this.showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        this.dynamicContentAreaTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    public void _jspDestroy() {
        this.showViewTagPool.release();
        this.dynamicContentAreaTagPool.release();
    }

    /**
     * Builds the response in one pass inside the try; a return from either include helper still
     * reaches the finally block, which releases the page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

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
            // Arguments mean no error page URL, session required, an 8192-byte buffer and
            // auto-flush on; the session is needed for the PERSONALIZE handling below.
            pageContext = jspFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("<!--$Id$-->\n");
            out.write("<!--$Id$-->\n");
            
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	String viewId = viewContext.getUniqueId();
	String THEME_DIR = (String)request.getAttribute("THEME_DIR");
	String referenceId = viewContext.getReferenceId();
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag; a missing
	// parameter or a value such as "true" leaves the earlier setting as it was.
	if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if ((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}


            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

String userName = request.getUserPrincipal().getName();
// The first theme directory seen is kept as the JVM-wide css.path.
String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
if (System.getProperty("css.path") == null) {
	System.setProperty("css.path", csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
}

	// Each block writes a global script variable as the quoted string 'true' or 'false', so client
	// code has to compare text rather than test truthiness.
	if(ClientUtil.isSlave()) {

            out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}
	else {

            out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

            out.write('\n');

	if(ClientUtil.isSlaveServer()) {

            out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	}
	else {

            out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}

            out.write('\n');

	if(ClientUtil.isMSSQLSlave()) {

            out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else {

            out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

            out.write('\n');

	if(ClientUtil.isPGSQLSlave()) {

            out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else {

            out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

            out.write("\n\n");

// This guard wraps the whole page body; when it fails, only the trailing whitespace after the
// block is written.
if(FeatureEditionMapper.featureEnabled((byte) 24) && request.isUserInRole("Administrator")){

            out.write("\n<div><img src=\"/themes/passtrix/images/view_schedules.png\" width=\"24\" height=\"24\" align=\"top\" border=\"0\" >&nbsp;&nbsp;<font class=\"orange_heading\">");
            out.print(I18N.getMsg("jsp.admin.view_schedules"));
            out.write("</font>\n<br>\n<br>\n</div>\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n\t<div style=\"position:relative;\">\n");
            // The quick view sits in a relatively positioned div in the tab cell; if its tag asks
            // to skip the page, nothing after it is written, including the content area and help
            // box.
            if (includeShowView(_jspx_page_context)) {
            	return;
            }

            out.write("\n</div>\n</td>\n</tr>\n<tr>\n<td>\n");
            // A SKIP_PAGE result from the ScheduleDAC content area likewise stops the page before
            // the help box.
            if (includeDynamicContentArea(_jspx_page_context)) {
            	return;
            }

            // The help box is a three-by-three table whose edge cells hold 9-pixel-wide spacers
            // (27 high in the top and middle rows, 12 in the bottom). Every image loads from
            // csspath, which can differ from this request's THEME_DIR once css.path is set.
            out.write("\n</td>\n</tr>\n</table>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
            out.print(csspath);
            out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
            out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
            out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"10\" valign=\"middle\"></td>\n        </tr>\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">");
            out.print(I18N.getMsg("jsp.ViewSchedule.Description"));
            out.write(" \n</td>\n        </tr>\n     </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
            out.print(csspath);
            out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n");
}
            out.write("\n\n");
            out.write('\t');
        } catch (Throwable t) {
            // SkipPageException marks a deliberate stop and is swallowed. Any other error discards
            // the buffered output so the error page starts clean, then goes to
            // handlePageException.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) try {
                    out.clearBuffer();
                } catch (IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            jspFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Borrows a ShowViewTag, binds it to this page with no parent, and runs start and end for
     * UserCreatedQuickView. The handler goes back to the pool on both outcomes, and the result is
     * true only for SKIP_PAGE.
     */
    private boolean includeShowView(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
        _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
        _jspx_th_client_showView_0.setParent(null);
        _jspx_th_client_showView_0.setViewName("UserCreatedQuickView");
        _jspx_th_client_showView_0.doStartTag();
        if (_jspx_th_client_showView_0.doEndTag() == Tag.SKIP_PAGE) {
            showViewTagPool.reuse(_jspx_th_client_showView_0);
            return true;
        }
        showViewTagPool.reuse(_jspx_th_client_showView_0);
        return false;
    }

    /**
     * Follows includeShowView with a DynamicContentAreaTag named ScheduleDAC from its own pool:
     * bind the page, set no parent, set the name and run start and end. It then returns the
     * handler and reports true only for SKIP_PAGE.
     */
    private boolean includeDynamicContentArea(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        DynamicContentAreaTag _jspx_th_client_DynamicContentArea_0 = (DynamicContentAreaTag) dynamicContentAreaTagPool.get(DynamicContentAreaTag.class);
        _jspx_th_client_DynamicContentArea_0.setPageContext(_jspx_page_context);
        _jspx_th_client_DynamicContentArea_0.setParent(null);
        _jspx_th_client_DynamicContentArea_0.setName("ScheduleDAC");
        _jspx_th_client_DynamicContentArea_0.doStartTag();
        if (_jspx_th_client_DynamicContentArea_0.doEndTag() == Tag.SKIP_PAGE) {
            dynamicContentAreaTagPool.reuse(_jspx_th_client_DynamicContentArea_0);
            return true;
        }
        dynamicContentAreaTagPool.reuse(_jspx_th_client_DynamicContentArea_0);
        return false;
    }
}
