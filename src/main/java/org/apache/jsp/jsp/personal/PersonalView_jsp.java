/*
 * Renders a personal-area page that chooses which account view to show from the current user's
 * storage type. The service method rejects methods other than GET, POST and HEAD, sets up the page
 * context, stores any PERSONALIZE choice in the session, and writes script variables describing
 * the server's replication role. It then calls at most one of five helper methods. Each helper
 * borrows a showView tag handler from the pool built in _jspInit, sets a fixed view name, runs it
 * and returns it to the pool. A true result from a helper means the tag asked to skip the rest of
 * the page, so the service method stops writing.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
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

public final class PersonalView_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, which getDependants hands to the JSP runtime
   * so it can tell whether an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names are only reported to the JSP runtime through getPackageImports
   * and getClassImports; nothing in this class reads them.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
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
  }

  static {
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * A single handler pool is shared by all five showView helpers. It is created in _jspInit and
   * released in _jspDestroy, so _jspInit must run before any request reaches _jspService.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName;
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {


    // Error dispatches skip the method check, so an error page can still render when the failing
    // request used a method such as PUT.
    if (!DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // No error page URL is passed, a session is required (so session is never null below), and
      // output goes through an 8192-character buffer that flushes itself when full.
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
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
	ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
	String viewName = viewCtx.getUniqueId();

	String tpName = (String)request.getAttribute("THEME_DIR");
	String referenceId = viewCtx.getReferenceId(); 


      out.write("\n");
 
// Only the exact, case-sensitive values TRUE and FALSE change the session flag. A missing
// parameter or any other value leaves whatever the session already holds.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 
	String userName = request.getUserPrincipal().getName();
	String tpDir = (String)request.getAttribute("THEME_DIR");
	// The css.path system property is JVM-wide. The first request that finds it unset stores this
	// request's THEME_DIR, and later requests read that stored value back instead of their own
	// theme directory.
	String csspath = System.getProperty("css.path",tpDir+""); 
	
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path",csspath);
	}

	
	// These defaults describe an active submit control. On a slave or MSSQL slave, the type
	// becomes a plain button that does not submit a form, a red tooltip message is attached, and
	// the disabled style classes are chosen.
	String submitType = "submit";
	String submitTip = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave())
	{	
		submitType = "button";
		submitTip = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}


 // Each role flag is emitted as the quoted string 'true' or 'false', not as a boolean, so client
 // script must compare it against strings.
 if(ClientUtil.isSlave()) { 

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else{ 

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
 if(ClientUtil.isSlaveServer()) { 

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else{ 

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else{ 

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }

      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else{ 

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }

      out.write("\n\n");
 
	// Dispatch by storage type. PassKey and OwnKeyStore show WebAccount. OwnKey shows WebAccount
	// once the session holds any UNPACK value and Unpack otherwise. A null type shows Unpack, and
	// any other non-null type renders no view at all.
	Long userId = PersistenceHandler.getUserId(request);
	String type = (String)PersistenceHandler.getStorageType(userId);
	
	if(type!=null)
	{
		if(type.equals("PassKey")){


      out.write('\n');
      // A true result means the tag returned SKIP_PAGE. Returning here stops all further output,
      // while the finally block still releases the page context.
      if (_jspx_meth_vc_005fshowView_005f0(_jspx_page_context))
        return;
      out.write('\n');

		}
		else if(type.equals("OwnKeyStore")){

      out.write('\n');
      if (_jspx_meth_vc_005fshowView_005f1(_jspx_page_context))
        return;
      out.write('\n');

		}
		else if(type.equals("OwnKey")){

			// Only the presence of UNPACK matters. Its string content is never examined.
			String unpack = (String)session.getAttribute("UNPACK");

			if(unpack!=null){

      out.write('\n');
      if (_jspx_meth_vc_005fshowView_005f2(_jspx_page_context))
        return;
      out.write('\n');

			}else{

      out.write('\n');
      if (_jspx_meth_vc_005fshowView_005f3(_jspx_page_context))
        return;
      out.write('\n');

			}

		}

	}else{

      out.write('\n');
      if (_jspx_meth_vc_005fshowView_005f4(_jspx_page_context))
        return;
      out.write('\n');

	}

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate stop and is swallowed. For other errors,
      // already-committed output is flushed, while uncommitted output is cleared so the error
      // handling starts from an empty buffer. An IOException during that step is ignored so the
      // original throwable still gets handled.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {}
        // handlePageException passes the error to the page's error handling. Without a page
        // context, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs on every exit path, including the early returns after SKIP_PAGE, so each page
      // context obtained above is handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the WebAccount view for the PassKey storage type. The handler has no parent because
   * the tag is top level. It goes back to the pool on both return paths so the pool can reuse it,
   * and the method returns true only when doEndTag yields SKIP_PAGE.
   */
  private boolean _jspx_meth_vc_005fshowView_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_vc_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.get(ShowViewTag.class);
    _jspx_th_vc_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_vc_005fshowView_005f0.setParent(null);
    _jspx_th_vc_005fshowView_005f0.setViewName("WebAccount");
    int _jspx_eval_vc_005fshowView_005f0 = _jspx_th_vc_005fshowView_005f0.doStartTag();
    if (_jspx_th_vc_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f0);
    return false;
  }

  /**
   * Same as the PassKey helper with the same WebAccount view, used for the OwnKeyStore storage
   * type.
   */
  private boolean _jspx_meth_vc_005fshowView_005f1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_vc_005fshowView_005f1 = (ShowViewTag) _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.get(ShowViewTag.class);
    _jspx_th_vc_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_vc_005fshowView_005f1.setParent(null);
    _jspx_th_vc_005fshowView_005f1.setViewName("WebAccount");
    int _jspx_eval_vc_005fshowView_005f1 = _jspx_th_vc_005fshowView_005f1.doStartTag();
    if (_jspx_th_vc_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f1);
    return false;
  }

  /**
   * Shows WebAccount for the OwnKey storage type once the session carries an UNPACK value. The
   * handling is otherwise identical to the other helpers.
   */
  private boolean _jspx_meth_vc_005fshowView_005f2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_vc_005fshowView_005f2 = (ShowViewTag) _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.get(ShowViewTag.class);
    _jspx_th_vc_005fshowView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_vc_005fshowView_005f2.setParent(null);
    _jspx_th_vc_005fshowView_005f2.setViewName("WebAccount");
    int _jspx_eval_vc_005fshowView_005f2 = _jspx_th_vc_005fshowView_005f2.doStartTag();
    if (_jspx_th_vc_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f2);
    return false;
  }

  /**
   * Shows the Unpack view for OwnKey users whose session has no UNPACK value yet. As in the other
   * helpers, the handler returns to the pool before either result is returned.
   */
  private boolean _jspx_meth_vc_005fshowView_005f3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_vc_005fshowView_005f3 = (ShowViewTag) _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.get(ShowViewTag.class);
    _jspx_th_vc_005fshowView_005f3.setPageContext(_jspx_page_context);
    _jspx_th_vc_005fshowView_005f3.setParent(null);
    _jspx_th_vc_005fshowView_005f3.setViewName("Unpack");
    int _jspx_eval_vc_005fshowView_005f3 = _jspx_th_vc_005fshowView_005f3.doStartTag();
    if (_jspx_th_vc_005fshowView_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f3);
    return false;
  }

  /**
   * Shows the Unpack view when no storage type is found for the user. The pool and SKIP_PAGE
   * handling match the other helpers.
   */
  private boolean _jspx_meth_vc_005fshowView_005f4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_vc_005fshowView_005f4 = (ShowViewTag) _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.get(ShowViewTag.class);
    _jspx_th_vc_005fshowView_005f4.setPageContext(_jspx_page_context);
    _jspx_th_vc_005fshowView_005f4.setParent(null);
    _jspx_th_vc_005fshowView_005f4.setViewName("Unpack");
    int _jspx_eval_vc_005fshowView_005f4 = _jspx_th_vc_005fshowView_005f4.doStartTag();
    if (_jspx_th_vc_005fshowView_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fvc_005fshowView_0026_005fviewName.reuse(_jspx_th_vc_005fshowView_005f4);
    return false;
  }
}
