/*
 * Renders the HTML notification popup for an agent password reset or verify operation, as a JSP
 * page servlet on the Jasper runtime. _jspInit prepares a pool of ShowViewTag handlers. Each
 * _jspService call checks the HTTP method, stores a PERSONALIZE choice in the session and writes
 * JavaScript flags for the server's slave roles. It then picks a heading and a view from the
 * ViewName parameter and renders that view through a pooled tag, between the heading and an OK
 * button that closes the window. The static dependency and import sets are filled once at class
 * load and returned as they are by the three getters.
 */
package org.apache.jsp.jsp.agent;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class AgentOperationNotification_jsp extends HttpJspBase implements
		JspSourceDependent, JspSourceImports {
	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
	/**
	 * Maps each included fragment path to a timestamp, so the runtime can tell through
	 * JspSourceDependent whether an include has changed since this page was built.
	 */
	private static java.util.Map<String, Long> _jspx_dependants;
	private static final Set<String> _jspx_imports_packages;
	private static final Set<String> _jspx_imports_classes;
	/**
	 * Shared by all requests. Handlers are taken with get, handed back with reuse after each use,
	 * and the pool is released in _jspDestroy.
	 */
	private TagHandlerPool _jspx_tagPool_showview;
	private ExpressionFactory _jsp_ee_factory;
	private InstanceManager _jsp_instancemanager;
	static {
		(_jspx_dependants = new HashMap<String, Long>(2)).put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
		_jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
		(_jspx_imports_packages = new HashSet<String>()).add("com.adventnet.passtrix.edition");
		_jspx_imports_packages.add("com.adventnet.client.util");
		_jspx_imports_packages.add("java.util");
		_jspx_imports_packages.add("com.adventnet.persistence");
		_jspx_imports_packages.add("java.text");
		_jspx_imports_packages.add("com.adventnet.passtrix.client.util");
		_jspx_imports_packages.add("javax.servlet.jsp");
		_jspx_imports_packages.add("javax.servlet");
		_jspx_imports_packages.add("com.adventnet.passtrix");
		_jspx_imports_packages.add("com.adventnet.passtrix.utils");
		_jspx_imports_packages.add("com.adventnet.ds.query");
		_jspx_imports_packages.add("com.adventnet.i18n");
		_jspx_imports_packages.add("com.adventnet.client.action.web");
		_jspx_imports_packages.add("com.adventnet.clientcomponents");
		_jspx_imports_packages.add("com.adventnet.clientframework");
		_jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
		_jspx_imports_packages.add("com.adventnet.passtrix.ed");
		_jspx_imports_packages.add("javax.servlet.http");
		(_jspx_imports_classes = new HashSet<String>()).add("com.adventnet.client.util.web.WebClientUtil");
		_jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
		_jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
		_jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
		_jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
		_jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
	}

	public java.util.Map<String, Long> getDependants() {
		return AgentOperationNotification_jsp._jspx_dependants;
	}

	public Set<String> getPackageImports() {
		return AgentOperationNotification_jsp._jspx_imports_packages;
	}

	public Set<String> getClassImports() {
		return AgentOperationNotification_jsp._jspx_imports_classes;
	}

	/**
	 * Must run before any _jspService call, because the tag pool created here is read on every
	 * request.
	 */
	public void _jspInit() {
		this._jspx_tagPool_showview = TagHandlerPool.getTagHandlerPool(this
				.getServletConfig());
		this._jsp_ee_factory = _jspxFactory
				.getJspApplicationContext(this.getServletConfig()
						.getServletContext()).getExpressionFactory();
		this._jsp_instancemanager = InstanceManagerFactory
				.getInstanceManager(this.getServletConfig());
	}

	public void _jspDestroy() {
		this._jspx_tagPool_showview.release();
	}

	// Escapes request values before they are written into the page.
	private static String escapeHtml(final String value) {
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added later are not escaped again:
		// "<a&b>" becomes "&lt;a&amp;b&gt;". A null value passes through as null.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	public void _jspService(final HttpServletRequest request,
			final HttpServletResponse response) throws IOException,
			ServletException {
		final String method = request.getMethod();
		// Any other method gets a 405 and no page output, unless the request is an error dispatch.
		// This lets an error forward still render the page whatever the original method was.
		if (!"GET".equals(method) && !"POST".equals(method)
				&& !"HEAD".equals(method)
				&& !DispatcherType.ERROR.equals(request.getDispatcherType())) {
			response.sendError(405, "JSPs only permit GET POST or HEAD");
			return;
		}
		JspWriter out = null;
		final Object page = this;
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;
		try {
			response.setContentType("text/html");
			// Asks for a session, an 8192-character buffer and autoflush. Because output is
			// buffered, the catch block below can still discard a partial page if the response has
			// not yet been committed.
			final PageContext pageContext = AgentOperationNotification_jsp._jspxFactory
					.getPageContext(this, request,
							response, null, true,
							8192, true);
			_jspx_page_context = pageContext;
			pageContext.getServletContext();
			pageContext.getServletConfig();
			final HttpSession session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;
			out.write("<!--$Id$-->\n");
			out.write("<!--$Id$-->\n");
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
			// The caller must set VIEW_CTX as a request attribute before this page runs.
			final ViewContext viewctx = (ViewContext) request
					.getAttribute("VIEW_CTX");
			final String uniqueid = viewctx.getUniqueId();
			final String THEME_DIR = (String) request
					.getAttribute("THEME_DIR");
			final String viewlinkname = viewctx.getReferenceId();
			// Only the exact values TRUE and FALSE change the session flag. Any other value, or no
			// parameter at all, leaves the stored choice as it was.
			if (request.getParameter("PERSONALIZE") != null
					&& request.getParameter("PERSONALIZE").equals("TRUE")) {
				session.setAttribute("PERSONALIZE", "TRUE");
			}
			if (request.getParameter("PERSONALIZE") != null
					&& request.getParameter("PERSONALIZE").equals("FALSE")) {
				session.setAttribute("PERSONALIZE", "FALSE");
			}
			out.write(10);
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
			final String remoteUser = request.getUserPrincipal().getName();
			// If css.path is unset, the first request stores its THEME_DIR attribute in it as a
			// JVM-wide system property. Every later request then reads that stored value.
			String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
			if (System.getProperty("css.path") == null) {
				System.setProperty("css.path", csspath);
			}
			String submitType = "submit";
			String slaveTitle = "";
			String submitClass = "save_btn";
			String nextClass = "next_spl";
			// On a slave, submit controls turn into plain buttons with disabled styling, and a red
			// tooltip carries the localized slave-not-permitted message.
			if (ClientUtil.isSlave()
					|| ClientUtil.isMSSQLSlave) {
				submitType = "button";
				slaveTitle = "onmouseover=\"Tip('"
						+ I18N.getMsg(
								"java.GeneralTransformer.Slave_is_not_permitted_to",
								new Object[0])
						+ "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
				submitClass = "save_btn_disabled";
				nextClass = "nextd_spl";
			}
			// Each of these four blocks defines a global script variable holding the string 'true'
			// or 'false', not a boolean, for the page's scripts to test.
			if (ClientUtil.isSlave()) {
				out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
			} else {
				out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write(10);
			if (ClientUtil.isSlaveServer()) {
				out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
			} else {
				out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
			}
			out.write(10);
			if (ClientUtil.isMSSQLSlave()) {
				out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
			} else {
				out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write(10);
			if (ClientUtil.isPGSQLSlave()) {
				out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
			} else {
				out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write(10);
			out.write(10);
			final String viewName = request.getParameter("ViewName");
			String text = "";
			String viewToDisplay = "";
			// A request without ViewName throws here, and the exception goes to the catch block
			// below. A name matching none of the four cases leaves both the heading and the view
			// name empty.
			if (viewName.equals("AgentPasswordResetTriggered")) {
				// The count is HTML-escaped because it goes into the heading, which is printed
				// below without further escaping.
				final String count = escapeHtml(request.getParameter("count"));
				text = I18N
						.getMsg(
								"jsp.agent.AgentOperationNotification.Password_reset_triggered_for",
								new Object[] { count });
				viewToDisplay = "AgentPasswordResetTriggered";
			} else if (viewName.equals("AgentPasswordVerifyTriggered")) {
				final String count = escapeHtml(request.getParameter("count"));
				text = I18N
						.getMsg(
								"jsp.agent.AgentOperationNotification.Verify_password_triggered_for",
								new Object[] { count });
				viewToDisplay = "AgentPasswordVerifyTriggered";
			} else if (viewName.equals("AgentPasswordResetComplete")) {
				// The two completion cases show a fixed localized heading and take no count
				// parameter.
				text = I18N.getMsg(".index.Password_reset_status",
						new Object[0]);
				viewToDisplay = "AgentPasswordResetComplete";
			} else if (viewName.equals("AgentPasswordVerifyComplete")) {
				text = I18N.getMsg(".index.Password_verify_status",
						new Object[0]);
				viewToDisplay = "AgentPasswordVerifyComplete";
			}
			out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:15px;padding-bottom:2px;\">");
			// Printed as is. Only the count inside the message was escaped.
			out.print(text);
			out.write("</div>\n\n<div style=\"padding-right:15px;padding-left:15px;\">\n");
			// A handler from the pool carries no state from a previous request, so the page
			// context, parent and view name are all set again before doStartTag.
			final ShowViewTag _jspx_th_showview_0 = (ShowViewTag) this._jspx_tagPool_showview
					.get(ShowViewTag.class);
			_jspx_th_showview_0.setPageContext(_jspx_page_context);
			_jspx_th_showview_0.setParent(null);
			_jspx_th_showview_0.setViewName(viewToDisplay);
			final int _jspx_eval_showview_0 = _jspx_th_showview_0
					.doStartTag();
			// The value 5 is Tag.SKIP_PAGE. The handler is handed back to the pool first, and then
			// the rest of the page is skipped.
			if (_jspx_th_showview_0.doEndTag() == 5) {
				this._jspx_tagPool_showview.reuse(_jspx_th_showview_0);
				return;
			}
			this._jspx_tagPool_showview.reuse(_jspx_th_showview_0);
			out.write("\n</div>\n<div style=\"padding-top:10px;text-align:center;padding-bottom:5px;\">\n<button type=\"button\" onclick=\"self.close ();\" class=\"uni_button\"><span><em>");
			out.print(I18N.getMsg("jsp.IntegrityCheck.Ok", new Object[0]));
			out.write("</em></span></button>\n</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
		} catch (Throwable t) {
			// A SkipPageException ends the page quietly. For any other error, output already sent
			// is flushed and output not yet sent is discarded, and the error then goes to
			// handlePageException. Only if no page context was obtained is it wrapped in a
			// ServletException.
			if (!(t instanceof SkipPageException)) {
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0) {
					try {
						if (response.isCommitted()) {
							out.flush();
						} else {
							out.clearBuffer();
						}
					} catch (IOException ex) {
					}
				}
				if (_jspx_page_context != null) {
					_jspx_page_context.handlePageException(t);
					return;
				}
				throw new ServletException(t);
			}
		} finally {
			// Runs on every exit, including the early return after SKIP_PAGE, so the page context
			// is handed back to the factory on each request.
			AgentOperationNotification_jsp._jspxFactory
					.releasePageContext(_jspx_page_context);
		}
	}
}
