/*
 * Renders an HTML fragment holding a stacked 3D vertical bar chart of access counts, built with
 * Cewolf tags over the JFreeChart DefaultCategoryDataset found in the OSDATASET request attribute.
 * _jspService reads the view context, records the PERSONALIZE flag in the session and emits
 * JavaScript variables from ClientUtil checks. It then stores a tooltip generator, a
 * post-processor and a dataset producer in page scope under the ids that the map,
 * chartpostprocessor and producer tags look up. The chart tag runs first with its colour, data and
 * post-processor children, then the img tag with a nested map, both keyed by one chart id. Tag
 * handlers come from pools created in _jspInit and released in _jspDestroy.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.GraphUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * The container calls _jspInit once, _jspService for each request and _jspDestroy at shutdown.
 * JspSourceDependent and JspSourceImports let it ask which fragments the page includes and which
 * imports it declares.
 */
public final class UserActivityChart_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * A single factory is shared by every instance; it hands out one PageContext per request and the
   * application-wide JSP context from which the EL expression factory is taken.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a recorded last-modified value, so the
   * container can tell when an include has changed since the page was built.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and single-class imports of the page source, exposed through getPackageImports and
   * getClassImports so the container can resolve unqualified class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("org.jfree.chart");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("org.jfree.data.general");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("org.jfree.data");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("org.jfree.chart.plot");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("org.jfree.data.category");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Returns the shared static map itself, so a caller that modified it would change what every
   * later call sees.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Each pool holds reusable handlers for one tag used with one fixed set of attributes; a handler
   * is taken with get, configured, run, and handed back with reuse once doEndTag has returned.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fdata;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody;

  /**
   * Both are fetched once in _jspInit and kept for the life of the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request, so every pool exists by the time _jspService or a helper method
   * calls get on it.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fdata = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases all seven pools created in _jspInit; nothing may take a handler from them after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.release();
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.release();
    _005fjspx_005ftagPool_005fcewolf_005fdata.release();
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.release();
    _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.release();
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD pass, except that an error dispatch is let through with any method
    // so an error page can still render; every other request gets 405 and no page output.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // No error page URL, a session is required, an 8192-byte buffer and autoflush on; the buffer
      // is what lets the catch block discard partial output when the response is not yet
      // committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Never null here because the page context was created with a session required, which the
      // PERSONALIZE branches below rely on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$");
      out.write("Id");
      out.write("$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      com.adventnet.client.view.web.ViewContext viewctx = null;
      // VIEW_CTX must be set before this page runs; if it is absent, getUniqueId throws a
      // NullPointerException that the catch block passes to handlePageException.
      viewctx = (ViewContext) request.getAttribute("VIEW_CTX");
      String jspPageName = viewctx.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      String clientViewName = viewctx.getReferenceId();
      // The comparison is exact and case-sensitive: only "TRUE" or "FALSE" change the session
      // flag, so "true", any other value or no parameter leaves the value from an earlier request
      // in place.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
        session.setAttribute("PERSONALIZE","TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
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
      out.write('\n');
      // The request must be authenticated; with no principal, getName fails with a
      // NullPointerException that goes to the catch block.
      String logonUser = request.getUserPrincipal().getName();
      // An existing css.path property wins; otherwise the default is built by string
      // concatenation, which gives the text "null" when THEME_DIR is absent.
      String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
      if ( System.getProperty("css.path") == null)
      {
        // The property is JVM-wide, so the first request that finds it unset fixes it for all
        // later requests; e.g. a first theme directory of /themes/a stays even when a later
        // request carries /themes/b.
        System.setProperty("css.path", csspath);
      }
      String buttonType = "submit";
      String onMonse = "";
      String finishClass = "save_btn";
      String nextClass = "next_spl";
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
        buttonType = "button";
        onMonse = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        finishClass = "save_btn_disabled";
        nextClass = "nextd_spl";
      }
      // Each of the four ClientUtil checks below writes a script defining a global variable as the
      // string 'true' or 'false', not a boolean, so client code has to compare it with those
      // strings.
      if(ClientUtil.isSlave()) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // Same pattern as above, driven by ClientUtil.isSlaveServer.
      if(ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // Same pattern, driven by ClientUtil.isMSSQLSlave().
      if(ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // Same pattern, driven by ClientUtil.isPGSQLSlave().
      if(ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      	
		// These three page attributes must be set before the chart tags run, because the tags find
		// them by name: "tool" by the map tag, "postbarProcessor" by the chartpostprocessor tag
		// and "barData" by the producer tag; renaming one means changing the matching id string in
		// the helper methods too.
		GraphUtil graphUtil = new GraphUtil();
		// The cast throws ClassCastException if OSDATASET holds something other than a
		// DefaultCategoryDataset.
		DefaultCategoryDataset dataset = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
		pageContext.setAttribute("tool",graphUtil.getCategoryToolTipGenerator("PasswordReports"));
		pageContext.setAttribute("postbarProcessor",graphUtil.getChartPostProcessor(dataset, "UserReport"));
		pageContext.setAttribute("barData", graphUtil.getDatasetProducer(dataset));
		
		Integer chartWidth = 500;
		
		// grow by 50 per column for up to 6 columns, otherwise use a fixed width
		int colCount = dataset.getColumnCount();
		if(colCount <=6)
			chartWidth = chartWidth + (colCount * 50);
		else
			chartWidth = 850;

    	// Any view name not listed keeps the default id; the three named views each get their own
    	// id. The same chartId is handed to both the chart tag and the img tag, which is how the
    	// image finds the chart defined here.
    	String chartId= "bar3DChart39";
		// getModel and getViewName must not return null, since equals is called on the result.
		String viewName = (String)viewctx.getModel().getViewName();
		if(viewName.equals("UserResTypePassCompliantChart")) {
			chartId= "bar3DChart40";
		} else if(viewName.equals("UserResTypePassExpiryChart")) {
			chartId= "bar3DChart41";
		} else if(viewName.equals("UserResTypePassSyncChart")) {
			chartId= "bar3DChart42";
		}

      // Opens a centred, borderless table cell that wraps the chart image.
      out.write("\n <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" >\n    <tr>\n        <td  align=\"center\" >\n            <br>\n            &nbsp;&nbsp;\n            ");
      //  cewolf:chart
      de.laures.cewolf.taglib.tags.SimpleChartTag _jspx_th_cewolf_005fchart_005f0 = (de.laures.cewolf.taglib.tags.SimpleChartTag) _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.get(de.laures.cewolf.taglib.tags.SimpleChartTag.class);
      _jspx_th_cewolf_005fchart_005f0.setPageContext(_jspx_page_context);
      _jspx_th_cewolf_005fchart_005f0.setParent(null);
      _jspx_th_cewolf_005fchart_005f0.setId(chartId);
      _jspx_th_cewolf_005fchart_005f0.setShowlegend(false);
      _jspx_th_cewolf_005fchart_005f0.setYaxislabel( I18N.getMsg("jsp.reports.UserActivityChart.Access_Count") );
      _jspx_th_cewolf_005fchart_005f0.setType("stackedverticalbar3d");
      int _jspx_eval_cewolf_005fchart_005f0 = _jspx_th_cewolf_005fchart_005f0.doStartTag();
      // Unless doStartTag returns SKIP_BODY, the body runs its children in this order: colorpaint,
      // data, chartpostprocessor. It repeats while doAfterBody returns EVAL_BODY_AGAIN. No
      // BodyContent is pushed, so the whitespace goes straight to the page writer.
      if (_jspx_eval_cewolf_005fchart_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                ");
          // A true result means a child's doEndTag returned SKIP_PAGE; returning here still runs
          // the finally block that releases the page context.
          if (_jspx_meth_cewolf_005fcolorpaint_005f0(_jspx_th_cewolf_005fchart_005f0, _jspx_page_context))
            return;
          out.write("\n                ");
          if (_jspx_meth_cewolf_005fdata_005f0(_jspx_th_cewolf_005fchart_005f0, _jspx_page_context))
            return;
          out.write("\n                ");
          if (_jspx_meth_cewolf_005fchartpostprocessor_005f0(_jspx_th_cewolf_005fchart_005f0, _jspx_page_context))
            return;
          out.write(" \n            ");
          int evalDoAfterBody = _jspx_th_cewolf_005fchart_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from the end tag stops the request after the handler is returned to its pool;
      // otherwise it is returned the same way and rendering goes on.
      if (_jspx_th_cewolf_005fchart_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.reuse(_jspx_th_cewolf_005fchart_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.reuse(_jspx_th_cewolf_005fchart_005f0);
      out.write("\n            ");
      //  cewolf:img
      de.laures.cewolf.taglib.tags.ChartImgTag _jspx_th_cewolf_005fimg_005f0 = (de.laures.cewolf.taglib.tags.ChartImgTag) _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.get(de.laures.cewolf.taglib.tags.ChartImgTag.class);
      _jspx_th_cewolf_005fimg_005f0.setPageContext(_jspx_page_context);
      _jspx_th_cewolf_005fimg_005f0.setParent(null);
      _jspx_th_cewolf_005fimg_005f0.setChartid(chartId);
      _jspx_th_cewolf_005fimg_005f0.setRenderer("/cewolf");
      _jspx_th_cewolf_005fimg_005f0.setWidth(425);
      _jspx_th_cewolf_005fimg_005f0.setHeight(250);
      _jspx_th_cewolf_005fimg_005f0.setForceSessionId(false);
      int _jspx_eval_cewolf_005fimg_005f0 = _jspx_th_cewolf_005fimg_005f0.doStartTag();
      if (_jspx_eval_cewolf_005fimg_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // A start result other than SKIP_BODY or EVAL_BODY_INCLUDE asks for buffering, so a
        // BodyContent is pushed and body output goes to the tag rather than the page. The popBody
        // below must pair with this push, or later writes would land in the wrong writer.
        if (_jspx_eval_cewolf_005fimg_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_cewolf_005fimg_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_cewolf_005fimg_005f0.doInitBody();
        }
        do {
          out.write("\n                ");
          // The map tag gets the img tag as its parent, which ties the image map to the chart
          // being drawn.
          if (_jspx_meth_cewolf_005fmap_005f0(_jspx_th_cewolf_005fimg_005f0, _jspx_page_context))
            return;
          out.write("\n            ");
          int evalDoAfterBody = _jspx_th_cewolf_005fimg_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_cewolf_005fimg_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_cewolf_005fimg_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.reuse(_jspx_th_cewolf_005fimg_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.reuse(_jspx_th_cewolf_005fimg_005f0);
      out.write("\n        </td>\n    </tr>\n</table>\n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException just ends the page quietly. For anything else, out is reset to the
      // page-level writer, because a pushed BodyContent may still be current.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If the response is already committed, the buffered output is flushed; if not, it is
            // discarded so the error page starts from an empty buffer. An IOException from either
            // step is ignored so the original throwable is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException forwards to the error page or rethrows; the page context is null
        // only when getPageContext itself failed, and then the throwable is wrapped in a
        // ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs the bodyless colorpaint tag under the chart tag with the colour #FFFFFF. It returns true
   * only when doEndTag asks to skip the page, and the handler goes back to its pool in both cases.
   */
  private boolean _jspx_meth_cewolf_005fcolorpaint_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fchart_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    // Taken from the page context so that it is whichever writer is current at this point.
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:colorpaint
    de.laures.cewolf.taglib.tags.ColorTag _jspx_th_cewolf_005fcolorpaint_005f0 = (de.laures.cewolf.taglib.tags.ColorTag) _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.get(de.laures.cewolf.taglib.tags.ColorTag.class);
    _jspx_th_cewolf_005fcolorpaint_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fcolorpaint_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fchart_005f0);
    _jspx_th_cewolf_005fcolorpaint_005f0.setColor(
            "#FFFFFF");
    int _jspx_eval_cewolf_005fcolorpaint_005f0 = _jspx_th_cewolf_005fcolorpaint_005f0.doStartTag();
    if (_jspx_th_cewolf_005fcolorpaint_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.reuse(_jspx_th_cewolf_005fcolorpaint_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.reuse(_jspx_th_cewolf_005fcolorpaint_005f0);
    return false;
  }

  /**
   * Runs the data tag, whose body holds only the producer tag. A true result from the producer is
   * passed straight up, so the chart body loop stops and _jspService returns.
   */
  private boolean _jspx_meth_cewolf_005fdata_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fchart_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:data
    de.laures.cewolf.taglib.tags.DataTag _jspx_th_cewolf_005fdata_005f0 = (de.laures.cewolf.taglib.tags.DataTag) _005fjspx_005ftagPool_005fcewolf_005fdata.get(de.laures.cewolf.taglib.tags.DataTag.class);
    _jspx_th_cewolf_005fdata_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fdata_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fchart_005f0);
    int _jspx_eval_cewolf_005fdata_005f0 = _jspx_th_cewolf_005fdata_005f0.doStartTag();
    if (_jspx_eval_cewolf_005fdata_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                    ");
        if (_jspx_meth_cewolf_005fproducer_005f0(_jspx_th_cewolf_005fdata_005f0, _jspx_page_context))
          return true;
        out.write("\n                ");
        int evalDoAfterBody = _jspx_th_cewolf_005fdata_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_cewolf_005fdata_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fdata.reuse(_jspx_th_cewolf_005fdata_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fdata.reuse(_jspx_th_cewolf_005fdata_005f0);
    return false;
  }

  /**
   * The id "barData" must match the page attribute set in _jspService that holds the dataset
   * producer; the tag has no body, so only the start and end tags run.
   */
  private boolean _jspx_meth_cewolf_005fproducer_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fdata_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:producer
    de.laures.cewolf.taglib.tags.ProducerTag _jspx_th_cewolf_005fproducer_005f0 = (de.laures.cewolf.taglib.tags.ProducerTag) _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.get(de.laures.cewolf.taglib.tags.ProducerTag.class);
    _jspx_th_cewolf_005fproducer_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fproducer_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fdata_005f0);
    _jspx_th_cewolf_005fproducer_005f0.setId("barData");
    int _jspx_eval_cewolf_005fproducer_005f0 = _jspx_th_cewolf_005fproducer_005f0.doStartTag();
    if (_jspx_th_cewolf_005fproducer_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.reuse(_jspx_th_cewolf_005fproducer_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.reuse(_jspx_th_cewolf_005fproducer_005f0);
    return false;
  }

  /**
   * The id "postbarProcessor" must match the page attribute holding the post-processor built from
   * the dataset. The body is only whitespace, but it gets the same push and pop of BodyContent as
   * the img tag when buffering is asked for.
   */
  private boolean _jspx_meth_cewolf_005fchartpostprocessor_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fchart_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:chartpostprocessor
    de.laures.cewolf.taglib.tags.ChartPostProcessorTag _jspx_th_cewolf_005fchartpostprocessor_005f0 = (de.laures.cewolf.taglib.tags.ChartPostProcessorTag) _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.get(de.laures.cewolf.taglib.tags.ChartPostProcessorTag.class);
    _jspx_th_cewolf_005fchartpostprocessor_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fchartpostprocessor_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fchart_005f0);
    _jspx_th_cewolf_005fchartpostprocessor_005f0.setId("postbarProcessor");
    int _jspx_eval_cewolf_005fchartpostprocessor_005f0 = _jspx_th_cewolf_005fchartpostprocessor_005f0.doStartTag();
    if (_jspx_eval_cewolf_005fchartpostprocessor_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_cewolf_005fchartpostprocessor_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_cewolf_005fchartpostprocessor_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_cewolf_005fchartpostprocessor_005f0.doInitBody();
      }
      do {
        out.write(" \n                ");
        int evalDoAfterBody = _jspx_th_cewolf_005fchartpostprocessor_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_cewolf_005fchartpostprocessor_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_cewolf_005fchartpostprocessor_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.reuse(_jspx_th_cewolf_005fchartpostprocessor_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.reuse(_jspx_th_cewolf_005fchartpostprocessor_005f0);
    return false;
  }

  /**
   * The map tag takes its tooltips from the page attribute "tool". Its parent is the img tag, and
   * it has no body.
   */
  private boolean _jspx_meth_cewolf_005fmap_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fimg_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:map
    de.laures.cewolf.taglib.tags.ChartMapTag _jspx_th_cewolf_005fmap_005f0 = (de.laures.cewolf.taglib.tags.ChartMapTag) _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.get(de.laures.cewolf.taglib.tags.ChartMapTag.class);
    _jspx_th_cewolf_005fmap_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fmap_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fimg_005f0);
    _jspx_th_cewolf_005fmap_005f0.setTooltipgeneratorid("tool");
    int _jspx_eval_cewolf_005fmap_005f0 = _jspx_th_cewolf_005fmap_005f0.doStartTag();
    if (_jspx_th_cewolf_005fmap_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.reuse(_jspx_th_cewolf_005fmap_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.reuse(_jspx_th_cewolf_005fmap_005f0);
    return false;
  }
}
