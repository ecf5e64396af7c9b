/*
 * Renders a fragment in three steps. It applies the same PERSONALIZE session handling, writes four
 * ClientUtil status flags to the browser as JavaScript string variables, and shows the UDFAccounts
 * view only when the signed-in user's storage type allows it. The storage type is looked up from
 * the user id taken from the request. PassKey and OwnKeyStore show the view directly, OwnKey shows
 * it only while the session holds an UNPACK attribute, and every other case, including no type at
 * all, writes a placeholder div instead. Both view helpers draw from the single pool built in
 * _jspInit and released in _jspDestroy. A SKIP_PAGE result from either helper ends the response
 * immediately.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class AddNewCategory_jsp extends HttpJspBase {
	/**
	 * Lists the two included fragments the container watches for changes.
	 */
	public Object getDependants() {
		return dependants;
	}

	private static final JspFactory jspxFactory = JspFactory.getDefaultFactory();

	private static List dependants;

	static {
		dependants = new ArrayList(2);
		dependants.add("/jsp/PassTrixInclude.jspf");
		dependants.add("/components/jsp/CommonIncludes.jspf");
	}

	private TagHandlerPool showViewTagPool;

	private ExpressionFactory expressionFactory;

	private AnnotationProcessor annotationProcessor;

	public void _jspInit() {
		// Both callShowView0 and callShowView1 take handlers from this one pool, so it must exist
		// before the first request.
		showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
		expressionFactory = jspxFactory.getJspApplicationContext(
				getServletConfig().getServletContext()).getExpressionFactory();
		annotationProcessor = (AnnotationProcessor) getServletConfig()
				.getServletContext().getAttribute(
						AnnotationProcessor.class.getName());
	}

	/**
	 * Frees all pooled view handlers; the helpers must not run after this.
	 */
	public void _jspDestroy() {
		showViewTagPool.release();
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
			// The arguments are: no error page URL, a session is required, an 8192-byte buffer,
			// and automatic flushing.
			pageContext = jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;
				out.write("<!--$Id$-->\n");
				out.write("<!--$Id$-->\n");
	                                String uniqueId=null;
	                                // If VIEW_CTX is absent, vc is null and the next line throws,
	                                // which sends the request to the catch block.
	                                ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	                                vc.getUniqueId();
	                                String themeDir = (String)request.getAttribute("THEME_DIR");
	                                String referenceId=vc.getReferenceId();
	                                // Only the exact, case-sensitive values TRUE and FALSE update
	                                // the session flag; any other value leaves the earlier setting
	                                // unchanged.
	                                if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	                                    session.setAttribute("PERSONALIZE","TRUE");
	                                }
	                                if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	                                    session.setAttribute("PERSONALIZE","FALSE");
	                                }
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
				// For an unauthenticated request getUserPrincipal returns null, so this line
				// throws. The catch block then handles it before any flag or view output is
				// written.
				uniqueId=request.getUserPrincipal().getName();
			// The first theme path seen becomes the JVM-wide style location
			String csspath = System.getProperty("css.path",(""+(String)request.getAttribute("THEME_DIR")));
			// This check stops later requests from overwriting the stored value. If THEME_DIR is
			// missing, the string concatenation above turns it into the four-letter text null, and
			// that text is what gets stored.
			if(System.getProperty("css.path")==null){
				System.setProperty("css.path", csspath);
			}
				String submitType = "submit";
			   String slaveTitle = "";
			   String submitClass="save_btn";
			   String nextClass="next_spl";
			   if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
			   {
			     submitType = "button";
			     slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[] {})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			     submitClass="save_btn_disabled";
			     nextClass="nextd_spl";
			   }

			   // Each flag is written as the string 'true' or 'false' in its own script block, so
			   // client script must compare text rather than booleans.
			   if(ClientUtil.isSlave()){
			out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
			} else{
			out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			     if(ClientUtil.isSlaveServer()){
			out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
			} else{
			out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			    if(ClientUtil.isMSSQLSlave()){
			out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
			} else{
			out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			       if(ClientUtil.isPGSQLSlave()){
			out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
			} else{
			out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			out.write('\n');

			    // getStorageType may return null, which leads to the final else and the
			    // placeholder div. The name checks below use exact, case-sensitive equals, so an
			    // unknown value also gets the placeholder.
			    Long userId = PersistenceHandler.getUserId(request);
			    String unpack = PersistenceHandler.getStorageType(userId);
			    if(unpack!=null)
			    {
			      if((unpack.equals("PassKey"))|| (unpack.equals("OwnKeyStore")))
			      {
			out.write('\n');
			// If the view's end tag asks to skip the page, the method returns here and the
			// trailing newline is not written.
			if (callShowView0(_jspx_page_context))
				return;
			out.write('\n');
			      }
			      else if((unpack.equals("OwnKey")))
			      {
			        // Only the presence of UNPACK in the session is checked, not its value.
			        // Without it, an OwnKey user gets the placeholder div.
			        String pack = (String)session.getAttribute("UNPACK");
			        if(pack != null)
			        {
			out.write('\n');
			if (callShowView1(_jspx_page_context))
				return;
			out.write('\n');
			        }
			        else
			        {
			out.write("\n\t\t\t<div class=\"personalDummy\"></div>\n\t\t\t");
			        }
			      }
			      else
			      {
			out.write("\n<div class=\"personalDummy\"></div>\n");
			      }
			    }
			    else
			    {
			out.write("\n<div class=\"personalDummy\"></div>\n");
			    }
			out.write('\n');
		} catch (java.lang.Throwable t) {
			// SkipPageException is swallowed because it only means output should stop. Other
			// throwables discard the buffered output and go to the page context's error handling.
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
			// Releasing the context here covers both early returns and exceptions.
			jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

	/**
	 * Borrows a view handler, binds it to this page with no enclosing tag, selects UDFAccounts,
	 * and runs doStartTag and then doEndTag. The handler goes back to the pool on both return
	 * paths, and the method returns true only for SKIP_PAGE.
	 */
	private boolean callShowView0(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		ShowViewTag _jspx_th_showView_UDFAccounts_0 = (ShowViewTag) showViewTagPool
				.get(ShowViewTag.class);
		_jspx_th_showView_UDFAccounts_0.setPageContext(_jspx_page_context);
		_jspx_th_showView_UDFAccounts_0.setParent(null);
		_jspx_th_showView_UDFAccounts_0.setViewName("UDFAccounts");
		int _jspx_eval_showView_UDFAccounts_0 = _jspx_th_showView_UDFAccounts_0
				.doStartTag();
		if (_jspx_th_showView_UDFAccounts_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			showViewTagPool.reuse(_jspx_th_showView_UDFAccounts_0);
			return true;
		}
		showViewTagPool.reuse(_jspx_th_showView_UDFAccounts_0);
		return false;
	}

	/**
	 * Follows the same steps as callShowView0 for the OwnKey branch, taking its own handler from
	 * the shared pool.
	 */
	private boolean callShowView1(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		ShowViewTag _jspx_th_showView_UDFAccounts_1 = (ShowViewTag) showViewTagPool
				.get(ShowViewTag.class);
		_jspx_th_showView_UDFAccounts_1.setPageContext(_jspx_page_context);
		_jspx_th_showView_UDFAccounts_1.setParent(null);
		_jspx_th_showView_UDFAccounts_1.setViewName("UDFAccounts");
		int _jspx_eval_showView_UDFAccounts_1 = _jspx_th_showView_UDFAccounts_1
				.doStartTag();
		if (_jspx_th_showView_UDFAccounts_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			showViewTagPool.reuse(_jspx_th_showView_UDFAccounts_1);
			return true;
		}
		showViewTagPool.reuse(_jspx_th_showView_UDFAccounts_1);
		return false;
	}
}
