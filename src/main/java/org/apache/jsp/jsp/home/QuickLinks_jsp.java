/*
 * Renders a small HTML fragment. It first copies a PERSONALIZE request flag into the session, then
 * runs a default dynamic content tag, then writes a stylesheet link and a one-cell table whose
 * content comes from a show-tile tag. The two tag helpers borrow handlers from pools that _jspInit
 * builds and _jspDestroy releases, so init must run before any request is served. If a helper
 * reports that its tag ended the page, _jspService returns at once and the markup after it is
 * never written. The page context taken at the start of each request is released in the finally
 * block on every path.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag;
import com.adventnet.client.view.web.ShowTileTag;
import com.adventnet.client.view.web.ViewContext;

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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class QuickLinks_jsp extends HttpJspBase {
	/**
	 * Lists the one included fragment the container watches for changes; the static block fills
	 * the list once per class load.
	 */
	public Object getDependants() {
		return dependants;
	}

	private static final JspFactory jspxFactory = JspFactory.getDefaultFactory();

	private static List dependants;

	static {
		dependants = new ArrayList(1);
		dependants.add("/components/jsp/CommonIncludes.jspf");
	}

	/**
	 * Each pool holds reusable handlers for one tag class; a helper borrows a handler per call and
	 * hands it back with reuse.
	 */
	private TagHandlerPool defaultDynamicContentTagPool;

	private TagHandlerPool showTileTagPool;

	private ExpressionFactory expressionFactory;

	private AnnotationProcessor annotationProcessor;

	/**
	 * The pools are created here because both helper methods call get on them and would fail if
	 * these fields were still null.
	 */
	public void _jspInit() {
		defaultDynamicContentTagPool = TagHandlerPool
				.getTagHandlerPool(getServletConfig());
		showTileTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
		expressionFactory = jspxFactory.getJspApplicationContext(
				getServletConfig().getServletContext()).getExpressionFactory();
		annotationProcessor = (AnnotationProcessor) getServletConfig()
				.getServletContext().getAttribute(
						AnnotationProcessor.class.getName());
	}

	/**
	 * Frees the handlers held by both pools; no request may use the helpers after this.
	 */
	public void _jspDestroy() {
		defaultDynamicContentTagPool.release();
		showTileTagPool.release();
	}

	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws java.io.IOException,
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
			// The arguments are: no error page URL, a session is required, an 8192-byte output
			// buffer, and automatic flushing when the buffer fills.
			pageContext = jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;
				out.write("<!--$Id$-->\n");
	                                // VIEW_CTX must already be set on the request: if it is
	                                // absent, vc is null, the next line throws, and control goes
	                                // to the catch block before any markup after the marker
	                                // comment is written.
	                                ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	                                vc.getUniqueId();
	                                String themeDir = (String)request.getAttribute("THEME_DIR");
	                                String referenceId=vc.getReferenceId();
	                                // Only the exact values TRUE and FALSE change the session
	                                // flag. Any other value, or no parameter at all, keeps the
	                                // earlier setting; for example, PERSONALIZE=true in lower case
	                                // does nothing.
	                                if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	                                    session.setAttribute("PERSONALIZE","TRUE");
	                                }
	                                if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	                                    session.setAttribute("PERSONALIZE","FALSE");
	                                }
			out.write("\n\n\n\n");
			// A true result means the tag's end returned SKIP_PAGE, so the head, body and table
			// are skipped; the finally block still releases the context.
			if (callDefaultDynamicContent(_jspx_page_context))
				return;
			out
					.write("\n<head>\n<link href=\"");
			out.print(request.getContextPath());
			out
					.write("/themes/common/styles/general.css\" rel=\"stylesheet\" type=\"text/css\">\n</head>\n<body>\n<table width=\"98%\" border=0 class=\"tableComponent_left\" cellspacing=\"0\" cellpadding=\"0\">\n<tr>\n<td>\n     \t\t\t");
			if (callShowTile(_jspx_page_context))
				return;
			out.write("\n</td>\n</tr>\n</table>\n");
		} catch (java.lang.Throwable t) {
			// SkipPageException only signals that output should stop, so it is not reported. Any
			// other throwable discards the output that is still buffered and is passed to the page
			// context's error handling.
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
			jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Borrows a handler, binds it to this page with no enclosing tag, sets the tile name
	 * DEFAULTCONTENT, and then calls doStartTag and doEndTag in that order. The start result is
	 * not used because nothing is evaluated between the two calls. The handler is returned to the
	 * pool on both return paths.
	 */
	private boolean callDefaultDynamicContent(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		DefaultDynamicContentTag _jspx_th_defaultDynamicContent_DEFAULTCONTENT_0 = (DefaultDynamicContentTag) defaultDynamicContentTagPool
				.get(DefaultDynamicContentTag.class);
		_jspx_th_defaultDynamicContent_DEFAULTCONTENT_0
				.setPageContext(_jspx_page_context);
		_jspx_th_defaultDynamicContent_DEFAULTCONTENT_0.setParent(null);
		_jspx_th_defaultDynamicContent_DEFAULTCONTENT_0
				.setTileName("DEFAULTCONTENT");
		int _jspx_eval_defaultDynamicContent_DEFAULTCONTENT_0 = _jspx_th_defaultDynamicContent_DEFAULTCONTENT_0
				.doStartTag();
		if (_jspx_th_defaultDynamicContent_DEFAULTCONTENT_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			defaultDynamicContentTagPool
					.reuse(_jspx_th_defaultDynamicContent_DEFAULTCONTENT_0);
			return true;
		}
		defaultDynamicContentTagPool
				.reuse(_jspx_th_defaultDynamicContent_DEFAULTCONTENT_0);
		return false;
	}

	/**
	 * Follows the same sequence as callDefaultDynamicContent, using a show-tile handler and a
	 * fixed tile name. It returns true only when doEndTag yields SKIP_PAGE.
	 */
	private boolean callShowTile(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		ShowTileTag _jspx_th_showTile_PassTrixAuditNavigBar_0 = (ShowTileTag) showTileTagPool
				.get(ShowTileTag.class);
		_jspx_th_showTile_PassTrixAuditNavigBar_0
				.setPageContext(_jspx_page_context);
		_jspx_th_showTile_PassTrixAuditNavigBar_0.setParent(null);
		_jspx_th_showTile_PassTrixAuditNavigBar_0
				.setTileName("PassTrixAuditNavigBar");
		int _jspx_eval_showTile_PassTrixAuditNavigBar_0 = _jspx_th_showTile_PassTrixAuditNavigBar_0
				.doStartTag();
		if (_jspx_th_showTile_PassTrixAuditNavigBar_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			showTileTagPool
					.reuse(_jspx_th_showTile_PassTrixAuditNavigBar_0);
			return true;
		}
		showTileTagPool.reuse(_jspx_th_showTile_PassTrixAuditNavigBar_0);
		return false;
	}
}
