/*
 * Serves the users admin page. It reads the view context and theme directory from request
 * attributes, stores an optional PERSONALIZE flag in the session, and writes script variables that
 * describe the server's slave roles. It then lays out a two-row table: a quick view tag fills the
 * first cell and a dynamic content area tag fills the second. _jspInit must run before any request
 * so that both tag pools exist, and _jspDestroy releases them. Each tag helper returns true when
 * its tag asks to skip the page, and _jspService then stops writing.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.i18n.I18N;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class Users_jsp extends org.apache.jasper.runtime.HttpJspBase
    {



	/**
	 * One factory, shared by all instances, that hands out and takes back the page context for
	 * each request.
	 */
	private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

	private static java.util.List _jspx_dependants;

	static {
		// Lists the two included fragments this page depends on; getDependants returns this same
		// list.
		_jspx_dependants = new java.util.ArrayList(2);
		_jspx_dependants.add("/jsp/PassTrixInclude.jspf");
		_jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
	}

	/**
	 * One pool per tag class, so tag handlers are reused across requests instead of built each
	 * time.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ShowView_viewName_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jsp_dynamicContentAreaTagPool;
	private javax.el.ExpressionFactory _el_expressionfactory;
	private org.apache.AnnotationProcessor _jsp_annotationprocessor;

	public Object getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Builds both pools from this servlet's config, fetches the EL expression factory and reads
	 * the annotation processor from a context attribute.
	 */
	public void _jspInit() {
		_jspx_tagPool_ShowView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jsp_dynamicContentAreaTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
	}

	/**
	 * Releases the pooled handlers. Neither pool can be used after this call.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_ShowView_viewName_nobody.release();
		_jsp_dynamicContentAreaTagPool.release();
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
			// No error page URL, a session is required, the buffer is 8192 bytes and autoflush is
			// on.
			pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("<!--$Id$-->\n");
			out.write("<!--$Id$-->\n");

            // If VIEW_CTX is missing, this throws a NullPointerException, which the catch below
            // hands to the page's error handling.
            final com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
            final String viewName = viewCtx.getUniqueId();
	        final String themedir = (String)request.getAttribute("THEME_DIR");
	        final String viewUniqueId = viewCtx.getReferenceId();
            
				// Only the exact, case-sensitive values TRUE and FALSE change the session flag.
				// Any other value, or no parameter, leaves the earlier setting in place.
				if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
                {
                	session.setAttribute("PERSONALIZE", "TRUE");
                }
				if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
                {
                	session.setAttribute("PERSONALIZE", "FALSE");
                }
            
            
            
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Fails with a NullPointerException for a request with no authenticated principal, ending the
    // page through the catch block.
    final String currentUserName =  request.getUserPrincipal().getName();
    
    // If THEME_DIR is absent, the concatenation gives the text "null". The property is only set
    // when it is absent, so whichever value comes first stays for later requests in this JVM.
    String cssLink = System.getProperty("css.path","" + request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path") == null ){
        System.setProperty("css.path",cssLink);
    }
    // These defaults describe enabled controls. In the slave cases below they switch to disabled
    // styles and gain a red tooltip with a localized message.
    String slaveClass = "submit";
    String slaveProperties = "";
    String btnClass = "save_btn";
    String linkClass = "next_spl";
    if ( com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
        slaveClass = "button";
        slaveProperties="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        btnClass = "save_btn_disabled"; 
        linkClass = "nextd_spl";
    }
    // Each of the four checks writes exactly one of two script blocks, so every JS variable is
    // defined as the string 'true' or 'false' before the table markup.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
	    out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
    }else{
	    out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
    }

            out.write('\n');
            if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
	    out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
    }else{
	    out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
    }

            out.write('\n');
            if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
	    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
    }else{
	    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
    }

            out.write('\n');
            if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
	    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
    }else{
	    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
    }

            out.write('\n');
            out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n<div style=\"position:relative\">\n");
// A true result means the tag asked to skip the page, so the closing table markup is not written.
if (writeShowView(_jspx_page_context))
				return;
			out.write("\n</td>\n</tr>\n<tr>\n<td>\n");
if (writeDynamicContentArea(_jspx_page_context))
				return;
			out.write("\n</td>\n</tr>\n</table>\n\n");
		} catch (Throwable t) {
			// SkipPageException ends the page on purpose and is let through silently. For any
			// other error, buffered output is discarded so the error page starts clean. If the
			// buffer was already flushed, clearBuffer throws and that IOException is ignored.
			if (!(t instanceof SkipPageException)){
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0)
					try {
						out.clearBuffer();
					} catch (java.io.IOException e) {}
				if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			}
		} finally {
			// Runs on every path, including the early returns, so the page context always goes
			// back to the factory.
			_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Renders the view named UserQuickView through a pooled tag with no parent and no body. It
	 * returns true only when doEndTag asks to skip the rest of the page.
	 */
	private boolean writeShowView(PageContext _jspx_page_context)
		throws Throwable {

		PageContext pageContext = _jspx_page_context;
		JspWriter out = pageContext.getOut();
		//  ShowView
		com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
		_jspx_th_ShowView_0.setPageContext(_jspx_page_context);
		_jspx_th_ShowView_0.setParent(null);
		_jspx_th_ShowView_0.setViewName("UserQuickView");
		// The start result is not used because the tag has no body to evaluate.
		int _jspx_eval_ShowView_0 = _jspx_th_ShowView_0.doStartTag();
		if (_jspx_th_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			// The handler goes back to the pool on both exits, so pooled handlers are not lost.
			_jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_0);
			return true;
		}
		_jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_0);
		return false;
	}

	/**
	 * Same pattern as writeShowView, but it renders the dynamic content area named UserDAC, using
	 * the other pool.
	 */
	private boolean writeDynamicContentArea(PageContext _jspx_page_context)
		throws Throwable {

		PageContext pageContext = _jspx_page_context;
		JspWriter out = pageContext.getOut();
		//  dynamicContentArea
		com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_dynamicContentArea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _jsp_dynamicContentAreaTagPool.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
		_jspx_th_dynamicContentArea_0.setPageContext(_jspx_page_context);
		_jspx_th_dynamicContentArea_0.setParent(null);
		_jspx_th_dynamicContentArea_0.setName("UserDAC");
		int _jspx_eval_dynamicContentArea_0 = _jspx_th_dynamicContentArea_0.doStartTag();
		if (_jspx_th_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			_jsp_dynamicContentAreaTagPool.reuse(_jspx_th_dynamicContentArea_0);
			return true;
		}
		_jsp_dynamicContentAreaTagPool.reuse(_jspx_th_dynamicContentArea_0);
		return false;
	}
}
