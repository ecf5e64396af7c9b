/*
 * Renders the reports frame. It runs the same preamble as the resource report page: view context,
 * PERSONALIZE session flag, css.path theme property and slave-status script flags. It then writes
 * a two-row table with the ReportQuickView view on top and the ReportDAC dynamic content area
 * below. Each tag runs in its own helper, which borrows a handler from a dedicated pool and
 * returns true when the tag asks to skip the page, making _jspService return at once. The two
 * pools are created in _jspInit and released in _jspDestroy, and the page context is released on
 * every exit.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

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

public final class ReportView_jsp extends HttpJspBase
{
	private static final JspFactory _jspxFactory    =
		JspFactory.getDefaultFactory();

	/**
	 * Paths of the two included fragments, filled once by the static block and returned by
	 * getDependants.
	 */
	private static List  _jspx_dependants;

	private TagHandlerPool _jspx_tagPool_ams_viewParams_viewName_nobody;
	/**
	 * Separate pool for DynamicContentAreaTag handlers; a handler taken from a pool has to be
	 * returned to that same pool, which is why each tag type has its own.
	 */
	private TagHandlerPool _jspx_tagPool_adacWebTag_name_nobody;

	private ExpressionFactory _el_expressionfactory;
	private AnnotationProcessor _jsp_annotationprocessor;

	static {
		_jspx_dependants = new ArrayList(2);
		_jspx_dependants.add("/jsp/PassTrixInclude.jspf");
		_jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
	}

	public Object getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Has to run before any request: both pools are created here from the servlet config, and the
	 * helper methods dereference them on every call.
	 */
	public void _jspInit() {
		_jspx_tagPool_ams_viewParams_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_adacWebTag_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_annotationprocessor = (AnnotationProcessor)getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
	}

	/**
	 * Releases both pools; after this the helpers can no longer borrow handlers.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_ams_viewParams_viewName_nobody.release();
		_jspx_tagPool_adacWebTag_name_nobody.release();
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
			// Session-enabled page context with an 8192-byte autoflushing buffer; the PERSONALIZE
			// branches below store into its session.
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("<!--$Id$-->\n");
			out.write("<!--$Id$-->\n");
			// Throws if VIEW_CTX is absent, and the error is handled by the catch block like any
			// other failure.
			ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
			String viewUniqueId = viewContext.getUniqueId();
			String ctxPath = (String)request.getAttribute("THEME_DIR");
			String refId = viewContext.getReferenceId();
			// Only exact TRUE or FALSE values update the session flag; anything else leaves it
			// unchanged.
			if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
				session.setAttribute("PERSONALIZE","TRUE");
			}
			if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
				session.setAttribute("PERSONALIZE","FALSE");
			}
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String userName = request.getUserPrincipal().getName();
    
String themeDirPath = (String)request.getAttribute("THEME_DIR");
// The first request to find css.path unset fixes it for the whole JVM from its THEME_DIR, or the
// text null when that attribute is missing; later requests cannot change it here.
String theme = System.getProperty("css.path",""+themeDirPath); 
if(System.getProperty("css.path") == null) {
	System.setProperty("css.path",theme);
}
    if(true){
    String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";

    // On slave setups submit controls become plain buttons with disabled classes and a localized
    // tooltip; the locals are scoped to this block.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }
	

	// Flags are emitted as quoted strings, so browser code sees 'true' or 'false' as text.
	if(ClientUtil.isSlave()){
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
    }else {
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
 
    if(ClientUtil.isSlaveServer()){
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}else {
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
 
    if(ClientUtil.isMSSQLSlave()){
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else {
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');

  
    if(ClientUtil.isPGSQLSlave()){
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else {
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');

    }

			out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n\t<div style=\"position:relative;\">\n");
			// A true result means the tag returned SKIP_PAGE; returning here drops the remaining
			// markup, while the finally block still releases the page context.
			if (callShowViewTag(pageContext))
				return;
			out.write("\n</div>\n</td>\n</tr>\n<tr>\n<td>\n");
			// Runs only after the quick view finished without a skip, so the content area always
			// appears below it in the second row.
			if (callDynamicContentAreaTag(pageContext))
				return;
			out.write("\n</td>\n</tr>\n</table>\n\n");
		} catch (Throwable t) {
			// A SkipPageException ends the page quietly; any other error clears the buffer before
			// handlePageException so that no half-written table is sent.
			if (!(t instanceof SkipPageException)){
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0)
					try { out.clearBuffer(); } catch (java.io.IOException e) {}
					if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			}
		} finally {
			_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Renders ReportQuickView with no view parameters and returns true only when doEndTag yields
	 * SKIP_PAGE; in both outcomes the handler goes back to the pool before the method returns.
	 */
	private boolean callShowViewTag(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		// out is fetched from the page context so that anything the tag writes lands in the same
		// buffer as the surrounding table markup.
		JspWriter out = _jspx_page_context.getOut();
		//  client:showView
		ShowViewTag _jspx_th_ams_showView_0 = (ShowViewTag) _jspx_tagPool_ams_viewParams_viewName_nobody.get(ShowViewTag.class);
		_jspx_th_ams_showView_0.setPageContext(_jspx_page_context);
		_jspx_th_ams_showView_0.setParent(null);
		_jspx_th_ams_showView_0.setViewName("ReportQuickView");
		int _jspx_eval_ams_showView_0 = _jspx_th_ams_showView_0.doStartTag();
		if (_jspx_th_ams_showView_0.doEndTag() == Tag.SKIP_PAGE) {
			_jspx_tagPool_ams_viewParams_viewName_nobody.reuse(_jspx_th_ams_showView_0);
			return true;
		}
		_jspx_tagPool_ams_viewParams_viewName_nobody.reuse(_jspx_th_ams_showView_0);
		return false;
	}

	/**
	 * Same pattern as callShowViewTag for the ReportDAC content area, using its own pool; anything
	 * it throws reaches the catch block in _jspService.
	 */
	private boolean callDynamicContentAreaTag(PageContext _jspx_page_context)
	throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  client:dynamicContentArea
		DynamicContentAreaTag _jspx_th_adacWeb_dynamicContentArea_0 = (DynamicContentAreaTag) _jspx_tagPool_adacWebTag_name_nobody.get(DynamicContentAreaTag.class);
		_jspx_th_adacWeb_dynamicContentArea_0.setPageContext(_jspx_page_context);
		_jspx_th_adacWeb_dynamicContentArea_0.setParent(null);
		_jspx_th_adacWeb_dynamicContentArea_0.setName("ReportDAC");
		int _jspx_eval_adacWeb_dynamicContentArea_0 = _jspx_th_adacWeb_dynamicContentArea_0.doStartTag();
		// SKIP_PAGE here returns true to the caller, which then skips the closing table markup.
		if (_jspx_th_adacWeb_dynamicContentArea_0.doEndTag() == Tag.SKIP_PAGE) {
			_jspx_tagPool_adacWebTag_name_nobody.reuse(_jspx_th_adacWeb_dynamicContentArea_0);
			return true;
		}
		_jspx_tagPool_adacWebTag_name_nobody.reuse(_jspx_th_adacWeb_dynamicContentArea_0);
		return false;
	}
}
