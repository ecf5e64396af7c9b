/*
 * Renders an HTML table that holds a 3D vertical bar chart of the category dataset found in the
 * request under "OSDATASET", using the Cewolf tag library over JFreeChart. _jspService first
 * writes a shared preamble: it saves the PERSONALIZE flag into the session and emits script
 * variables for the slave-mode flags. It then stores a tooltip generator, a chart post-processor
 * and a dataset producer from GraphUtil as page attributes, which the nested chart tags look up by
 * id. The chart id depends on the view name, and the img tag renders the chart under that same id.
 * Tag handlers come from pools that _jspInit creates and _jspDestroy releases, and each helper
 * method returns true when its tag asks to skip the rest of the page.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.GraphUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Servlet for a page that is served through HttpJspBase, which calls _jspInit once, then
 * _jspService for each request, then _jspDestroy when the page is unloaded.
 */
public final class PasswordModifiedChart_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that supplies the PageContext for each request and the expression factory at
   * init, and takes each PageContext back in the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included resource path to a timestamp; getDependants returns it so the container can
   * check whether those resources changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names reported by getPackageImports for resolving unqualified names in the page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports reported by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three dependency entries added right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/cewolf.tld", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
   * Each pool hands out reusable handlers for one tag usage with one fixed attribute set; all
   * seven are filled in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fdata;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody;

  /**
   * Expression factory for the application, set once in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for the servlet config, obtained in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Must run before any request, because every helper method calls get on these pools and would
   * fail if they were still null.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fdata = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory is taken from the application-wide JSP context, so every page in the
    // same servlet context shares it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled tag handler when the page is unloaded, one call for each pool created in
   * _jspInit.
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

  /**
   * Handles one request: checks the method, writes the preamble, prepares the chart helpers, then
   * runs the chart and img tags in that order.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets 405, unless this is an error dispatch, which
    // passes with whatever method it carries; for example a PUT request stops here.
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
      // Opens a session for the page (true), with an 8192-byte output buffer that autoflushes and
      // no error page URL.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
	// VIEW_CTX must be set on the request before this page runs; its model supplies the view name
	// used to pick the chart id further down.
	ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
	vc.getUniqueId();
	String themePath = (String) request.getAttribute("THEME_DIR");
	vc.getReferenceId();

	// Only the exact, case-sensitive values "TRUE" and "FALSE" are stored in the session; any
	// other value or a missing parameter leaves the session attribute as it was.
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
	}
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
	session.setAttribute("PERSONALIZE","FALSE");   
	}
	
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// The request must carry an authenticated principal, because getName is called on it without a
// check.
java.security.Principal pri = request.getUserPrincipal();
		String userObjectValue = pri.getName();
	// The property defaults to the THEME_DIR attribute and is written only when it is still unset,
	// so the first request to arrive fixes the value for the whole JVM.
	String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null) {
		System.setProperty("css.path", csspath);
	}
	
 
	// Default button name, tooltip and CSS classes; when this server is a slave or an MSSQL slave
	// they switch to a plain button with a red localized tooltip and disabled styles.
	String submitName = "submit";
	String toolTipForBtn = "";
	String saveButtonCSS = "save_btn";
	String nextButtonCSS = "next_spl";	
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		submitName = "button";
		toolTipForBtn = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		saveButtonCSS = "save_btn_disabled";
		nextButtonCSS = "nextd_spl";
	}

      // Each flag becomes a page-level script variable holding the string 'true' or 'false', so
      // client scripts have to compare against strings, not booleans.
      if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	// The three page attributes must be in place before the chart tag runs, because the map, chart
	// post-processor and producer tags find them by the ids "tool", "postbarProcessor" and
	// "barData"; renaming either side breaks the lookup.
	GraphUtil graphUtil= new GraphUtil();
	// The dataset must be set on the request under OSDATASET; it is passed to the post-processor
	// and the producer, and its column count is read below.
	DefaultCategoryDataset dataSet = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
        _jspx_page_context.setAttribute("tool" , graphUtil.getCategoryToolTipGenerator("UserReports"));
        _jspx_page_context.setAttribute("postbarProcessor" , graphUtil.getChartPostProcessor(dataSet,"PasswordReport"));
        _jspx_page_context.setAttribute("barData" , graphUtil.getDatasetProducer(dataSet));
	Integer intgr = 500;
	int colcount = dataSet.getColumnCount();
	if(colcount<=6){
		intgr += (colcount*50);
	}else{
		intgr = 850;
	}
	// each resource type view renders into its own chart id
	String chartId = "bar3DChart35";
	// The name is compared exactly; any other view keeps bar3DChart35, so the default and three
	// resource-type views each use a separate id.
	String viewName = vc.getModel().getViewName();
	if(viewName.equals("ResTypePassCompliantChart")){
		chartId = "bar3DChart36";
	}else if(viewName.equals("ResTypePassExpiryChart")){
		chartId = "bar3DChart37";
	}else if(viewName.equals("ResTypePassSyncChart")){
		chartId = "bar3DChart38";
	}
      // Opens a centered, borderless, full-width table; the chart image goes in its single cell.
      out.write("\n <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" >\n    <tr>\n        <td  align=\"center\" >\n            <br>\n            &nbsp;&nbsp;\n            ");
      //  cewolf:chart
      de.laures.cewolf.taglib.tags.SimpleChartTag _jspx_th_cewolf_005fchart_005f0 = (de.laures.cewolf.taglib.tags.SimpleChartTag) _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.get(de.laures.cewolf.taglib.tags.SimpleChartTag.class);
      // Top-level tag, so it has no parent; the nested tags below get this handler as their
      // parent.
      _jspx_th_cewolf_005fchart_005f0.setPageContext(_jspx_page_context);
      _jspx_th_cewolf_005fchart_005f0.setParent(null);
      // The same chartId is given to the img tag later, which ties the rendered image to this
      // chart definition.
      _jspx_th_cewolf_005fchart_005f0.setId(chartId);
      // Draws 3D vertical bars without a legend, and labels the y axis with a localized count
      // caption.
      _jspx_th_cewolf_005fchart_005f0.setType(new java.lang.String("verticalbar3d"));
      _jspx_th_cewolf_005fchart_005f0.setShowlegend(false);
      _jspx_th_cewolf_005fchart_005f0.setYaxislabel(I18N.getMsg("java.ReportUtil.Count"));
      // The body, which holds colorpaint, data and chartpostprocessor, runs unless doStartTag
      // returns SKIP_BODY, and repeats while doAfterBody returns EVAL_BODY_AGAIN.
      int _jspx_eval_cewolf_005fchart_005f0 = _jspx_th_cewolf_005fchart_005f0.doStartTag();
      if (_jspx_eval_cewolf_005fchart_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n                ");
          // Each helper returns true only when its tag returned SKIP_PAGE; the service then
          // returns at once, and the finally block still releases the page context.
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
      // The handler goes back to its pool on both paths, before the early return as well as before
      // normal continuation, so pooled handlers are never held after the tag ends.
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
      // Chart images are fetched through the "/cewolf" renderer path, which must be mapped in the
      // web application.
      _jspx_th_cewolf_005fimg_005f0.setRenderer("/cewolf");
      _jspx_th_cewolf_005fimg_005f0.setChartid(chartId);
      // Image size is fixed at 425 by 250 pixels for every dataset.
      _jspx_th_cewolf_005fimg_005f0.setWidth(425);
      _jspx_th_cewolf_005fimg_005f0.setHeight(250);
      // The session id is not forced into the image URL.
      _jspx_th_cewolf_005fimg_005f0.setForceSessionId(false);
      int _jspx_eval_cewolf_005fimg_005f0 = _jspx_th_cewolf_005fimg_005f0.doStartTag();
      if (_jspx_eval_cewolf_005fimg_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        // A buffered body, meaning any result other than EVAL_BODY_INCLUDE, redirects out into a
        // pushed BodyContent; popBody below has to restore it, or later output would go into the
        // tag's buffer.
        if (_jspx_eval_cewolf_005fimg_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_cewolf_005fimg_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_cewolf_005fimg_005f0.doInitBody();
        }
        do {
          out.write("\n                ");
          // The map tag inside the img body emits the image map whose tooltips come from the
          // "tool" generator.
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
      // Closes the cell, row and table opened before the chart.
      out.write("\n        </td>\n    </tr>\n</table>\n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other error the buffer is flushed if the
      // response is already committed and cleared if not, and the error then goes to page error
      // handling, or is wrapped in a ServletException when no page context exists.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns for SKIP_PAGE, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Sets a white paint (#FFFFFF) on the enclosing chart tag; the tag has no body, so only start
   * and end run, and the method returns true when doEndTag asks to skip the page.
   */
  private boolean _jspx_meth_cewolf_005fcolorpaint_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fchart_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:colorpaint
    de.laures.cewolf.taglib.tags.ColorTag _jspx_th_cewolf_005fcolorpaint_005f0 = (de.laures.cewolf.taglib.tags.ColorTag) _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.get(de.laures.cewolf.taglib.tags.ColorTag.class);
    _jspx_th_cewolf_005fcolorpaint_005f0.setPageContext(_jspx_page_context);
    // The parent link is what lets this tag find the chart it configures.
    _jspx_th_cewolf_005fcolorpaint_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fchart_005f0);
    _jspx_th_cewolf_005fcolorpaint_005f0.setColor(new java.lang.String("#FFFFFF"));
    int _jspx_eval_cewolf_005fcolorpaint_005f0 = _jspx_th_cewolf_005fcolorpaint_005f0.doStartTag();
    if (_jspx_th_cewolf_005fcolorpaint_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.reuse(_jspx_th_cewolf_005fcolorpaint_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.reuse(_jspx_th_cewolf_005fcolorpaint_005f0);
    return false;
  }

  /**
   * Runs the data tag under the chart tag; its body holds the producer tag, and a true result from
   * the producer is passed straight up so the whole page stops.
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
        // Returns at once without returning this data handler to its pool, because the page is
        // being abandoned.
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
   * Runs the producer tag under the data tag; the id "barData" names the page attribute holding
   * the GraphUtil dataset producer set in _jspService.
   */
  private boolean _jspx_meth_cewolf_005fproducer_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fdata_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:producer
    de.laures.cewolf.taglib.tags.ProducerTag _jspx_th_cewolf_005fproducer_005f0 = (de.laures.cewolf.taglib.tags.ProducerTag) _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.get(de.laures.cewolf.taglib.tags.ProducerTag.class);
    _jspx_th_cewolf_005fproducer_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fproducer_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fdata_005f0);
    _jspx_th_cewolf_005fproducer_005f0.setId(new java.lang.String("barData"));
    int _jspx_eval_cewolf_005fproducer_005f0 = _jspx_th_cewolf_005fproducer_005f0.doStartTag();
    if (_jspx_th_cewolf_005fproducer_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.reuse(_jspx_th_cewolf_005fproducer_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.reuse(_jspx_th_cewolf_005fproducer_005f0);
    return false;
  }

  /**
   * Attaches the GraphUtil post-processor, found by the id "postbarProcessor", to the enclosing
   * chart; its body is only whitespace but is still buffered when the tag asks for that.
   */
  private boolean _jspx_meth_cewolf_005fchartpostprocessor_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fchart_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:chartpostprocessor
    de.laures.cewolf.taglib.tags.ChartPostProcessorTag _jspx_th_cewolf_005fchartpostprocessor_005f0 = (de.laures.cewolf.taglib.tags.ChartPostProcessorTag) _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.get(de.laures.cewolf.taglib.tags.ChartPostProcessorTag.class);
    _jspx_th_cewolf_005fchartpostprocessor_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fchartpostprocessor_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fchart_005f0);
    _jspx_th_cewolf_005fchartpostprocessor_005f0.setId(new java.lang.String("postbarProcessor"));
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
      // Must pair with the pushBody above so that out points back at the enclosing writer.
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
   * Runs the map tag inside the img tag; the id "tool" selects the category tooltip generator that
   * GraphUtil built for "UserReports", and true means the page must stop.
   */
  private boolean _jspx_meth_cewolf_005fmap_005f0(javax.servlet.jsp.tagext.JspTag _jspx_th_cewolf_005fimg_005f0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:map
    de.laures.cewolf.taglib.tags.ChartMapTag _jspx_th_cewolf_005fmap_005f0 = (de.laures.cewolf.taglib.tags.ChartMapTag) _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.get(de.laures.cewolf.taglib.tags.ChartMapTag.class);
    _jspx_th_cewolf_005fmap_005f0.setPageContext(_jspx_page_context);
    _jspx_th_cewolf_005fmap_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cewolf_005fimg_005f0);
    _jspx_th_cewolf_005fmap_005f0.setTooltipgeneratorid(new java.lang.String("tool"));
    int _jspx_eval_cewolf_005fmap_005f0 = _jspx_th_cewolf_005fmap_005f0.doStartTag();
    if (_jspx_th_cewolf_005fmap_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.reuse(_jspx_th_cewolf_005fmap_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.reuse(_jspx_th_cewolf_005fmap_005f0);
    return false;
  }
}
