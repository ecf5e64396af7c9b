/*
 * Renders the system-schedule management tab for administrators. Each request gets a page context
 * with an 8 KB auto-flushing buffer and records any PERSONALIZE choice in the session. It then
 * keeps the theme path JVM-wide and writes four script variables from ClientUtil's slave checks.
 * Only when feature code 24 is enabled and the caller holds the Administrator role does it
 * continue. In that case it writes a tab-preference dropdown, embeds SystemScheduleListView
 * through a pooled ShowViewTag, and emits the script that wires the dropdown and marks whether
 * this tab is the user's default. _jspInit builds the tag pool that includeShowView borrows from,
 * and _jspDestroy releases it.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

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
public final class ViewSystemSchedules_jsp extends HttpJspBase implements JspSourceDependent {

    private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

    /**
     * Paths of the two included fragments, built once when the class loads and returned by
     * getDependants so the container can track them as sources of this page.
     */
    private static List dependants;
    static {
        dependants = new ArrayList(2);
        dependants.add("/jsp/PassTrixInclude.jspf");
        dependants.add("/components/jsp/CommonIncludes.jspf");
    }

    /**
     * Pool of ShowViewTag handlers, created in _jspInit and released in _jspDestroy;
     * includeShowView takes one handler per request and hands it back.
     */
    private TagHandlerPool showViewTagPool;
    private ExpressionFactory elExpressionFactory;
    private AnnotationProcessor annotationProcessor;

    public Object getDependants() {
        return dependants;
    }

    public void _jspInit() {
        this.showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
        elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }

    public void _jspDestroy() {
        this.showViewTagPool.release();
    }

    /**
     * Writes the page in one pass. A return anywhere inside the try still runs the finally block,
     * so the page context is released on every path, including the early exits for
     * non-administrators and skipped pages.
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
            // auto-flush on; the session must exist because the PERSONALIZE handling below writes
            // to it.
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
	// parameter or any other value such as "true" leaves the earlier setting in place.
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

	// Each of the four blocks writes a global script variable as the quoted string 'true' or
	// 'false', not a boolean, so client code must compare text, since 'false' is still truthy in
	// JavaScript.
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

// Non-administrators, or editions without feature code 24, get only the script variables above;
// this return skips the dropdown, the view and the closing script.
if(!(FeatureEditionMapper.featureEnabled((byte) 24) && request.isUserInRole("Administrator"))){
	return;
}
long userId = PMPUtils.getUserIdFromSession(request);
// Looked up with the same tab key MANAGESCHEDULETABVIEW that the closing script passes to
// showHideDefaultTabSetting, so the dropdown's tick reflects this stored preference.
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId,"SystemSchedule","MANAGESCHEDULETABVIEW");

            out.write("\n<div style=\"position:relative; height:1px; top: -35px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>  \n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
            out.print(I18N.getMsg("jsp.ViewScheduleDetails.set_this_tabDefault_manageSchedule"));
            out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=manage_schedules','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
            out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
            out.write(" - ");
            out.print(I18N.getMsg("jsp.admin.view_schedules"));
            out.write("</a></li>\n\t</ul>\n\t</div>\n</div>\n</div>\n<html>\n");
            // A true result means the view tag asked to skip the rest of the page, so the closing
            // html tag and script are not written.
            if (includeShowView(_jspx_page_context)) {
            	return;
            }

            // Clicking #usertabpreference shows the dropdown, then binds a one-shot body click
            // that hides it; unbind('click') removes every click handler on body, not only this
            // one. The boolean below is printed as the text true or false inside quotes.
            out.write("\n\n</html>\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nshowHideDefaultTabSetting('");
            out.print(isAutoLogonDefault);
            out.write("','MANAGESCHEDULETABVIEW');//NO I18N\n</script>\n");
        } catch (Throwable t) {
            // SkipPageException marks a deliberate stop and is swallowed. Any other error discards
            // the still-buffered output so the error page starts clean, then goes to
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
     * Borrows a ShowViewTag, binds it to this page with no parent tag, and runs start and end for
     * SystemScheduleListView. The handler returns to the pool on both outcomes, and the result is
     * true only when doEndTag gives SKIP_PAGE.
     */
    private boolean includeShowView(PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        ShowViewTag _jspx_th_client_showView_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
        _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
        _jspx_th_client_showView_0.setParent(null);
        _jspx_th_client_showView_0.setViewName("SystemScheduleListView");
        _jspx_th_client_showView_0.doStartTag();
        if (_jspx_th_client_showView_0.doEndTag() == Tag.SKIP_PAGE) {
            showViewTagPool.reuse(_jspx_th_client_showView_0);
            return true;
        }
        showViewTagPool.reuse(_jspx_th_client_showView_0);
        return false;
    }
}
