/*
 * Renders an HTML fragment holding a 3D vertical bar chart of counts, built from a category
 * dataset that the request carries under OSDATASET. _jspService first rejects methods other than
 * GET, POST and HEAD, except on error dispatches. It then reads the view and theme attributes,
 * records a PERSONALIZE choice in the session, and writes script variables that report the
 * server's slave states. Next it places a tooltip generator, a chart post processor and a dataset
 * producer into page scope under ids that the cewolf tags look up. The private helper methods each
 * run one nested tag, borrowing a handler from its pool and giving it back, and return true when
 * the rest of the page must be skipped.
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
 * Runs as a servlet on the Jasper runtime base class; the two interfaces let the container query
 * the included fragments and the imports that the static block records.
 */
public final class PasswordRetrivedChart_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports{

  /**
   * Shared by all requests; it hands out the per-request page context and, in _jspInit, the
   * application context that supplies the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block and returned as the same map instance by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Returned as this same mutable set by getPackageImports, so callers share it rather than
   * receive a copy.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Returned as this same mutable set by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The capacity of 2 matches the two fragment paths put below, each paired with a long value.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * One pool per distinct tag and attribute-set combination; the chart pool is used directly by
   * _jspService, and each of the others by exactly one helper method.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fdata;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody;
  /**
   * Obtained in _jspInit from the application context of this servlet's context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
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
   * Must run before any request, because every pool field stays null until it is assigned here
   * from the servlet config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fdata = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the shared JSP factory's application context for this
    // servlet context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by each of the seven pools; no request may use the pools after
   * this.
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

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass for any method so that an error page can still render through this
    // page; any other method gets a 405 and nothing else runs.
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
      // Asks for a session, an 8192-character buffer and autoflush, so the session read below
      // comes from this page context.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// These writes emit the literal markup and blank lines of the page and its included fragments.
out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

            // The request must carry VIEW_CTX, because vc is dereferenced at once with no null
            // check.
            ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
            String VIEW_ID=vc.getUniqueId(); 
            String THEME_ID=(String)request.getAttribute("THEME_DIR");
            String VIEW_NAME=vc.getReferenceId();
            // Only the exact values TRUE and FALSE change the session; any other value, or no
            // parameter, leaves PERSONALIZE as it was.
            if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) session.setAttribute("PERSONALIZE","TRUE");
            if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) session.setAttribute("PERSONALIZE","FALSE");
            
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Reads the authenticated user's name, so the request needs a principal at this point.
	String loginName=request.getUserPrincipal().getName();
	// If css.path is unset, the default is THEME_ID as text; a missing THEME_DIR attribute yields
	// the string "null" through the concatenation.
	String css=System.getProperty("css.path",""+THEME_ID);
	// Writes the property only while it is unset, so the first request to get here fixes css.path
	// for the whole JVM.
	if(System.getProperty("css.path")==null) System.setProperty("css.path",css);
	// Default button settings for a normal server; the block below replaces all four when the
	// server is a slave.
	String submit_type="submit";
	String submitTitleVal="";
	String submitClass="save_btn";
	String nextSpl="next_spl";
	// On a slave, the submit becomes a plain button with disabled styling, and a localized red
	// tooltip replaces the empty title attribute.
	if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave){
		submit_type="button";
		submitTitleVal="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextSpl="nextd_spl";
	}

// Each flag is written as a quoted string, 'true' or 'false', so page scripts receive strings
// rather than booleans.
if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// The slave-server check is separate from isSlave above, and each writes its own variable.
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// Same pattern for the PostgreSQL slave state; exactly one of the two script blocks is written for
// each check.
if( ClientUtil.isPGSQLSlave() ){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

// Both GraphUtil calls below take the same dataset, so the post processor and the producer see the
// same data.
GraphUtil graphUtil=new GraphUtil();
// The request must carry OSDATASET; getColumnCount further down is called on it without a null
// check.
DefaultCategoryDataset defaultCategoryDataSet = (DefaultCategoryDataset)request.getAttribute("OSDATASET");
// These page-scope names must match the ids given to the tags below: tool for the map's tooltip
// generator, postbarProcessor for the post processor, and barData for the producer.
pageContext.setAttribute("tool", graphUtil.getCategoryToolTipGenerator("UserReports"));
pageContext.setAttribute("postbarProcessor", graphUtil.getChartPostProcessor(defaultCategoryDataSet, "PasswordReport"));
pageContext.setAttribute("barData", graphUtil.getDatasetProducer(defaultCategoryDataSet));

// Width grows by 50 per column up to six columns and is capped after that: 4 columns give
// 500+200=700, 6 give 800, and 7 or more give 850.
Integer width=500;

int c=defaultCategoryDataSet.getColumnCount();
if(c<=6)
width=width+(50*c);
else
width=850;


// Opens the centered table cell that holds the chart definition and its image.
out.write("\n <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" >\n    <tr>\n        <td  align=\"center\" >\n            <br>\n            &nbsp;&nbsp;\n\t    ");
    //  cewolf:chart
    final de.laures.cewolf.taglib.tags.SimpleChartTag _jspx_th_cew_chart_0 = (de.laures.cewolf.taglib.tags.SimpleChartTag) _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.get(de.laures.cewolf.taglib.tags.SimpleChartTag.class);
    // The parent is null because this chart tag is the outermost tag on the page.
    _jspx_th_cew_chart_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_chart_0.setParent(null);
    // The id must equal the chartid set in the img helper, which renders the chart defined here.
    _jspx_th_cew_chart_0.setId("bar3DChart22");
    _jspx_th_cew_chart_0.setShowlegend(false);
    // The y-axis label is the localized count message; showlegend is false, so no legend is drawn.
    _jspx_th_cew_chart_0.setYaxislabel(I18N.getMsg("java.ReportUtil.Count", new Object[0]));
    _jspx_th_cew_chart_0.setType("verticalbar3d");
    // Unless the tag skips its body, the body runs the color, data and post processor tags in
    // source order, all as children of this chart.
    final int _jspx_eval_cew_chart_0 = _jspx_th_cew_chart_0.doStartTag();
    if (_jspx_eval_cew_chart_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                ");
        // A true result means a nested tag asked to skip the page, so the method returns at once;
        // the finally block still releases the page context.
        if (_jspx_meth_cew_color_0(_jspx_th_cew_chart_0, _jspx_page_context))
          return;
        out.write("\n                ");
        if (_jspx_meth_cew_data_0(_jspx_th_cew_chart_0, _jspx_page_context))
          return;
        out.write("\n                ");
        if (_jspx_meth_cew_postprocessor_0(_jspx_th_cew_chart_0, _jspx_page_context))
          return;
        out.write(" \n            ");
        // The body runs again only while the tag returns EVAL_BODY_AGAIN.
        final int evalDoAfterBody = _jspx_th_cew_chart_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    // The handler goes back to its pool on both paths, so it is never lost to the pool even when
    // the page is skipped.
    if (_jspx_th_cew_chart_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.reuse(_jspx_th_cew_chart_0);
      return;
    }
    _005fjspx_005ftagPool_005fcewolf_005fchart_0026_005fyaxislabel_005ftype_005fshowlegend_005fid.reuse(_jspx_th_cew_chart_0);
out.write("\n            ");
// The image is emitted only after the chart tag has ended, so the chart it refers to is fully
// defined by then.
if (_jspx_meth_cew_img_0(_jspx_page_context))
        return;
out.write("\n        </td>\n    </tr>\n</table>\n  \n");
  }
  catch (java.lang.Throwable t) {
    // A SkipPageException ends the page quietly, with no error handling.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      // If the response is already committed, the buffer is flushed; otherwise it is cleared so
      // that error output starts clean, and an IOException here is ignored.
      if (out != null && out.getBufferSize() != 0)
      try {
        if (response.isCommitted()) {
          out.flush();
        } else {
          out.clearBuffer();
        }
      } catch (java.io.IOException e) {}
      // Hands the failure to the page context's error handling, or wraps it in a ServletException
      // when no page context was created.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs on every path, including the early returns after a skipped page.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

  /**
   * Adds a color paint of #FFFFFF under the chart tag passed in, and returns true only when that
   * tag asks to skip the page.
   */
  private boolean _jspx_meth_cew_color_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_cew_chart_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:colorpaint
    final de.laures.cewolf.taglib.tags.ColorTag _jspx_th_cew_color_0 = (de.laures.cewolf.taglib.tags.ColorTag) _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.get(de.laures.cewolf.taglib.tags.ColorTag.class);
    _jspx_th_cew_color_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_color_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cew_chart_0);
    _jspx_th_cew_color_0.setColor("#FFFFFF");
    // The tag has no body, so the start result is not used to run one; only the end result decides
    // the return value.
    final int _jspx_eval_cew_color_0 = _jspx_th_cew_color_0.doStartTag();
    if (_jspx_th_cew_color_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.reuse(_jspx_th_cew_color_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fcolorpaint_0026_005fcolor_005fnobody.reuse(_jspx_th_cew_color_0);
    return false;
  }

  /**
   * Runs the data tag under the chart and nests the producer inside it, and returns true if either
   * tag asks to skip the page.
   */
  private boolean _jspx_meth_cew_data_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_cew_chart_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:data
    final de.laures.cewolf.taglib.tags.DataTag _jspx_th_cew_data_0 = (de.laures.cewolf.taglib.tags.DataTag) _005fjspx_005ftagPool_005fcewolf_005fdata.get(de.laures.cewolf.taglib.tags.DataTag.class);
    _jspx_th_cew_data_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_data_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cew_chart_0);
    final int _jspx_eval_cew_data_0 = _jspx_th_cew_data_0.doStartTag();
    if (_jspx_eval_cew_data_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                    ");
        // A skip request from the producer returns at once, before this data tag's own end tag
        // runs.
        if (_jspx_meth_cew_producer_0(_jspx_th_cew_data_0, _jspx_page_context))
          return true;
        out.write("\n                ");
        // The data body repeats only while the tag returns EVAL_BODY_AGAIN.
        final int evalDoAfterBody = _jspx_th_cew_data_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_cew_data_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fdata.reuse(_jspx_th_cew_data_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fdata.reuse(_jspx_th_cew_data_0);
    return false;
  }

  /**
   * Attaches to the data tag a producer with id barData, which refers to the dataset producer that
   * _jspService put into page scope.
   */
  private boolean _jspx_meth_cew_producer_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_cew_data_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:producer
    final de.laures.cewolf.taglib.tags.ProducerTag _jspx_th_cew_producer_0 = (de.laures.cewolf.taglib.tags.ProducerTag) _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.get(de.laures.cewolf.taglib.tags.ProducerTag.class);
    _jspx_th_cew_producer_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_producer_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cew_data_0);
    _jspx_th_cew_producer_0.setId("barData");
    final int _jspx_eval_cew_producer_0 = _jspx_th_cew_producer_0.doStartTag();
    // Bodyless tag: the return value depends only on whether doEndTag asks to skip the page.
    if (_jspx_th_cew_producer_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.reuse(_jspx_th_cew_producer_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fproducer_0026_005fid_005fnobody.reuse(_jspx_th_cew_producer_0);
    return false;
  }

  /**
   * Attaches to the chart the post processor stored under postbarProcessor, and supports a
   * buffered body when the tag requests one.
   */
  private boolean _jspx_meth_cew_postprocessor_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_cew_chart_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:chartpostprocessor
    final de.laures.cewolf.taglib.tags.ChartPostProcessorTag _jspx_th_cew_postprocessor_0 = (de.laures.cewolf.taglib.tags.ChartPostProcessorTag) _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.get(de.laures.cewolf.taglib.tags.ChartPostProcessorTag.class);
    _jspx_th_cew_postprocessor_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_postprocessor_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cew_chart_0);
    _jspx_th_cew_postprocessor_0.setId("postbarProcessor");
    final int _jspx_eval_cew_postprocessor_0 = _jspx_th_cew_postprocessor_0.doStartTag();
    if (_jspx_eval_cew_postprocessor_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // With a buffered body, out becomes a new BodyContent that the tag owns; it must be popped
      // after the loop so that later writes go back to the page.
      if (_jspx_eval_cew_postprocessor_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_cew_postprocessor_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_cew_postprocessor_0.doInitBody();
      }
      do {
        // The only body content is whitespace, written on each pass until doAfterBody stops the
        // loop.
        out.write(" \n                ");
        final int evalDoAfterBody = _jspx_th_cew_postprocessor_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Restores the page's writer only in the buffered case, mirroring the pushBody above.
      if (_jspx_eval_cew_postprocessor_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_cew_postprocessor_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.reuse(_jspx_th_cew_postprocessor_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fchartpostprocessor_0026_005fid.reuse(_jspx_th_cew_postprocessor_0);
    return false;
  }

  /**
   * Emits the image for chart bar3DChart22 through the /cewolf renderer at a fixed 425 by 250,
   * without forcing a session id.
   */
  private boolean _jspx_meth_cew_img_0(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:img
    final de.laures.cewolf.taglib.tags.ChartImgTag _jspx_th_cew_img_0 = (de.laures.cewolf.taglib.tags.ChartImgTag) _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.get(de.laures.cewolf.taglib.tags.ChartImgTag.class);
    _jspx_th_cew_img_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_img_0.setParent(null);
    _jspx_th_cew_img_0.setChartid("bar3DChart22");
    _jspx_th_cew_img_0.setRenderer("/cewolf");
    _jspx_th_cew_img_0.setWidth(425);
    _jspx_th_cew_img_0.setHeight(250);
    _jspx_th_cew_img_0.setForceSessionId(false);
    final int _jspx_eval_cew_img_0 = _jspx_th_cew_img_0.doStartTag();
    if (_jspx_eval_cew_img_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // As in the post processor, a buffered body pushes a BodyContent writer that is popped after
      // the body loop.
      if (_jspx_eval_cew_img_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_cew_img_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_cew_img_0.doInitBody();
      }
      do {
        out.write("\n                ");
        // The map tag nested inside the image adds its tooltip map; a skip request returns true at
        // once.
        if (_jspx_meth_cew_map_0(_jspx_th_cew_img_0, _jspx_page_context))
          return true;
        out.write("\n            ");
        final int evalDoAfterBody = _jspx_th_cew_img_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Restores the outer writer before doEndTag, so the end tag's output goes to the page.
      if (_jspx_eval_cew_img_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE)
        out = _jspx_page_context.popBody();
    }
    if (_jspx_th_cew_img_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.reuse(_jspx_th_cew_img_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fimg_0026_005fwidth_005frenderer_005fheight_005fforceSessionId_005fchartid.reuse(_jspx_th_cew_img_0);
    return false;
  }

  /**
   * Attaches a map to the image tag with the tooltip generator that is stored under tool in page
   * scope.
   */
  private boolean _jspx_meth_cew_map_0(final javax.servlet.jsp.tagext.JspTag _jspx_th_cew_img_0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:map
    final de.laures.cewolf.taglib.tags.ChartMapTag _jspx_th_cew_map_0 = (de.laures.cewolf.taglib.tags.ChartMapTag) _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.get(de.laures.cewolf.taglib.tags.ChartMapTag.class);
    _jspx_th_cew_map_0.setPageContext(_jspx_page_context);
    _jspx_th_cew_map_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cew_img_0);
    _jspx_th_cew_map_0.setTooltipgeneratorid("tool");
    final int _jspx_eval_cew_map_0 = _jspx_th_cew_map_0.doStartTag();
    // Bodyless tag; the handler is returned to its pool on both branches, as in every helper.
    if (_jspx_th_cew_map_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.reuse(_jspx_th_cew_map_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcewolf_005fmap_0026_005ftooltipgeneratorid_005fnobody.reuse(_jspx_th_cew_map_0);
    return false;
  }
}
