/*
 * Renders an HTML fragment holding one 3D vertical bar chart, built from a category dataset that
 * an earlier handler stored in the request under OSDATASET. The service method rejects request
 * methods other than GET, POST and HEAD. It records the PERSONALIZE choice in the session, sets a
 * JVM-wide css.path property and writes four script variables carrying ClientUtil's server flags.
 * It then picks a chart id from the view name, stores a tooltip generator, a post-processor and a
 * data producer as page attributes, and runs the cewolf chart tag and then the image tag with that
 * same id. Every tag handler is borrowed from a per-tag pool that _jspInit creates and _jspDestroy
 * releases.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.GraphUtil;

import de.laures.cewolf.taglib.tags.ChartImgTag;
import de.laures.cewolf.taglib.tags.ChartMapTag;
import de.laures.cewolf.taglib.tags.ChartPostProcessorTag;
import de.laures.cewolf.taglib.tags.ColorTag;
import de.laures.cewolf.taglib.tags.DataTag;
import de.laures.cewolf.taglib.tags.ProducerTag;
import de.laures.cewolf.taglib.tags.SimpleChartTag;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Implements the two Jasper source interfaces so the container can read the page's included-file
 * dependencies and its imports through the three getters below.
 */
public final class PasswordActivityChart_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent, org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory is shared by all instances; each request uses it to obtain and release its page
   * context, and _jspInit uses it to reach the EL expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored modification value and is handed to the container
   * by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, exposed through getPackageImports so the container can resolve
   * unqualified class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, exposed through getClassImports alongside the package
   * set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized for the two included fragments registered next.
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
   * One handler pool per tag and attribute combination, so a pooled handler is only reused by a
   * tag call with the same attribute set; all are null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_ChartTag_yaxislabel_width_type_id_height_forcesessionid_chartID_showlegend_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_ColorTag_color_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_Data_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_ProducerTag_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_ChartPostProcessorTag_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_ImgTag_width_renderer_height_chartid_forcesessionid_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_MapTag_tooltipgeneratorid_nobody;

  /**
   * Expression-language factory taken from the application context at init and kept for the
   * servlet's life.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager obtained from the servlet config at init.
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
   * Must run before the first request, because every tag method dereferences these pools without a
   * null check.
   */
  public void _jspInit() {
    _jspx_tagPool_cc_ChartTag_yaxislabel_width_type_id_height_forcesessionid_chartID_showlegend_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cc_ColorTag_color_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cc_Data_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cc_ProducerTag_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cc_ChartPostProcessorTag_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cc_ImgTag_width_renderer_height_chartid_forcesessionid_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_cc_MapTag_tooltipgeneratorid_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool so the pooled tag handlers can be cleaned up when the servlet is taken out
   * of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_cc_ChartTag_yaxislabel_width_type_id_height_forcesessionid_chartID_showlegend_nobody.release();
    _jspx_tagPool_cc_ColorTag_color_nobody.release();
    _jspx_tagPool_cc_Data_nobody.release();
    _jspx_tagPool_cc_ProducerTag_id_nobody.release();
    _jspx_tagPool_cc_ChartPostProcessorTag_id_nobody.release();
    _jspx_tagPool_cc_ImgTag_width_renderer_height_chartid_forcesessionid_nobody.release();
    _jspx_tagPool_cc_MapTag_tooltipgeneratorid_nobody.release();
  }

  /**
   * Builds the page in one pass: environment checks and script flags first, then the chart setup,
   * then the two cewolf tags; any failure is routed to the page error handling in the catch block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method when the request arrives through an
    // error dispatch; everything else gets a 405 and no body.
    if (!("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || javax.servlet.DispatcherType.ERROR == request.getDispatcherType())) {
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
      // Arguments are: no error page URL, a session is required, an 8192-character output buffer
      // and auto-flush on, so the session below is never created lazily.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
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

// The request must carry VIEW_CTX and an authenticated user principal; without them the
// dereferences here and below throw before any chart is written.
ViewContext vctx=(ViewContext)request.getAttribute("VIEW_CTX");
String toolID = vctx.getUniqueId();
String jsppath = (String)request.getAttribute("THEME_DIR");
String device = vctx.getReferenceId();

// Only the exact, case-sensitive values TRUE and FALSE change the session attribute; any other
// value or an absent parameter leaves the earlier choice in place.
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
    session.setAttribute("PERSONALIZE","TRUE");
}


  if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
{
    session.setAttribute("PERSONALIZE","FALSE");
}



      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


String USERNAME=request.getUserPrincipal().getName();



// If THEME_DIR is absent, the string concatenation turns the null into the text "null" rather than
// failing.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));

// The property is set only when still unset, so the first request's theme directory becomes the
// JVM-wide value and later requests with another THEME_DIR do not change it.
if(System.getProperty("css.path") == null)
{
System.setProperty("css.path",csspath);
}

String subClass = "submit" ;
String title = "";
String submitCSSClass = "save_btn" ;
String nextImagePath = "next_spl";

if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
    subClass = "button" ;
    title = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"" ;
    submitCSSClass = "save_btn_disabled" ;
    nextImagePath = "nextd_spl";
}
// Each of the four flags is written as a quoted string, so client script must compare against
// 'true' rather than a boolean; exactly one script block is emitted per flag.
if(ClientUtil.isSlave())
{
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else
{
        
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
if(ClientUtil.isSlaveServer())
{
        
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}
else
{
        
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
if(ClientUtil.isMSSQLSlave())
{
        
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else
{
        
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
if(ClientUtil.isPGSQLSlave())
{
        
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else
{
        
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

   // The view name decides which chart id is used below.
   String viewName = vctx.getModel().getViewName() ;

   GraphUtil graphUtil = new GraphUtil();
   // The dataset must be present in the request; a missing OSDATASET attribute fails at the
   // getColumnCount call below.
   DefaultCategoryDataset barDataset = (DefaultCategoryDataset) request.getAttribute("OSDATASET");

    // These three page attribute names are the ids the map, post-processor and producer tags look
    // up later, so they must be set before the chart tag methods run and must match those ids
    // exactly.
    pageContext.setAttribute("tool",graphUtil.getCategoryToolTipGenerator("UserReports"));
    pageContext.setAttribute("postbarProcessor",graphUtil.getChartPostProcessor(barDataset,"PasswordActivityReport")) ;
    pageContext.setAttribute("barData",graphUtil.getDatasetProducer(barDataset));

    Integer barWidth = 500;
    int count = barDataset.getColumnCount();
    // Default id, kept when the view name matches none of the names tested below.
    String barChartId = "bar3DChart25";

    if(count <= 6)
      barWidth = barWidth + (count * 50);
    else
      barWidth = 850;

    // For example, a view named BottomPassResetChart yields bar3DChart28, and an unlisted view
    // name keeps bar3DChart25.
    if(viewName.equals("TopPassAccChart")){
      barChartId="bar3DChart25";
      }else if(viewName.equals("TopPassResetChart")){
      barChartId="bar3DChart26";
      }else if(viewName.equals("BottomPassAccChart")){
      barChartId="bar3DChart27";
      }
      else if(viewName.equals("BottomPassResetChart")){
      barChartId="bar3DChart28";
      }

      // A second, independent chain; user-report view names reach only this chain, so the two
      // never both assign for one name.
      if(viewName.equals("TopUserAccChart")){
        barChartId = "bar3DChart29";
        }else if(viewName.equals("TopUserResetChart")){
        barChartId = "bar3DChart30";
        }
        else if(viewName.equals("BottomUserAccChart")){
          barChartId = "bar3DChart31";
          }
          else if(viewName.equals("BottomUserResetChart")){
            barChartId = "bar3DChart32";
            }else if(viewName.equals("TopUserLoginChart")){
              barChartId = "bar3DChart33";
              }else if(viewName.equals("TopUserLoginChart")){
                barChartId = "bar3DChart34";
                }
   
      // Opens a centred table cell; the chart definition and its image are written into it, and
      // the cell is closed only if neither tag stops the page.
      out.write("\n <table width=\"50%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" >\n    <tr>\n        <td  align=\"center\" >\n            <br>\n            &nbsp;&nbsp;\n            ");
      // A true result means a tag's doEndTag returned SKIP_PAGE, so the rest of the page is not
      // written.
      if (_jspx_meth_cc_ChartTag_0(barChartId, _jspx_page_context))
        return;
      out.write("\n            ");
      if (_jspx_meth_cc_ImgTag_0(barChartId, _jspx_page_context))
        return;
      out.write("\n        </td>\n    </tr>\n</table>\n  ");
    } catch (java.lang.Throwable t) {
      // SkipPageException is the normal way for a tag to end a page early and is swallowed without
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // When the response is already committed, buffered output is flushed because it can no
        // longer be discarded; otherwise the partial page is cleared so the error page starts
        // clean.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context forwards to the configured error handling; if the failure happened
        // before a context existed, the error is wrapped in a ServletException instead.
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
   * Passes the colour #FFFFFF to the chart tag it is nested in; it has no body, so only doStartTag
   * and doEndTag are called before the handler goes back to the pool.
   */
  private boolean _jspx_meth_cc_ColorTag_0(javax.servlet.jsp.tagext.JspTag _jspx_th_cc_ChartTag_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:colorpaint
    ColorTag _jspx_th_cc_ColorTag_0 = (ColorTag) _jspx_tagPool_cc_ColorTag_color_nobody.get(ColorTag.class);
    _jspx_th_cc_ColorTag_0.setPageContext(_jspx_page_context);
    _jspx_th_cc_ColorTag_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cc_ChartTag_0);
    _jspx_th_cc_ColorTag_0.setColor("#FFFFFF");
    int _jspx_eval_cc_ColorTag_0 = _jspx_th_cc_ColorTag_0.doStartTag();
    // Both the SKIP_PAGE path and the normal path return the handler to its pool before returning.
    if (_jspx_th_cc_ColorTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_ColorTag_color_nobody.reuse(_jspx_th_cc_ColorTag_0);
      return true;
    }
    _jspx_tagPool_cc_ColorTag_color_nobody.reuse(_jspx_th_cc_ColorTag_0);
    return false;
  }

  /**
   * Runs the data tag under the chart tag and nests the producer tag inside it, so the producer's
   * dataset is handed to the enclosing chart.
   */
  private boolean _jspx_meth_cc_Data_0(javax.servlet.jsp.tagext.JspTag _jspx_th_cc_ChartTag_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:data
    DataTag _jspx_th_cc_Data_0 = (DataTag) _jspx_tagPool_cc_Data_nobody.get(DataTag.class);
    _jspx_th_cc_Data_0.setPageContext(_jspx_page_context);
    _jspx_th_cc_Data_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cc_ChartTag_0);
    int _jspx_eval_cc_Data_0 = _jspx_th_cc_Data_0.doStartTag();
    // The body, containing only the producer call, repeats for as long as doAfterBody asks for
    // EVAL_BODY_AGAIN.
    if (_jspx_eval_cc_Data_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                    ");
        // A SKIP_PAGE from the nested producer propagates straight up to the chart tag and then to
        // the service method.
        if (_jspx_meth_cc_ProducerTag_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_cc_Data_0, _jspx_page_context))
          return true;
        out.write("\n                ");
        int evalDoAfterBody = _jspx_th_cc_Data_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_cc_Data_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_Data_nobody.reuse(_jspx_th_cc_Data_0);
      return true;
    }
    _jspx_tagPool_cc_Data_nobody.reuse(_jspx_th_cc_Data_0);
    return false;
  }

  /**
   * Names the page attribute barData, which the service method filled with the dataset producer
   * built from OSDATASET.
   */
  private boolean _jspx_meth_cc_ProducerTag_0(javax.servlet.jsp.tagext.JspTag _jspx_th_cc_Data_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:producer
    ProducerTag _jspx_th_cc_ProducerTag_0 = (ProducerTag) _jspx_tagPool_cc_ProducerTag_id_nobody.get(ProducerTag.class);
    _jspx_th_cc_ProducerTag_0.setPageContext(_jspx_page_context);
    _jspx_th_cc_ProducerTag_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cc_Data_0);
    _jspx_th_cc_ProducerTag_0.setId("barData");
    int _jspx_eval_cc_ProducerTag_0 = _jspx_th_cc_ProducerTag_0.doStartTag();
    if (_jspx_th_cc_ProducerTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_ProducerTag_id_nobody.reuse(_jspx_th_cc_ProducerTag_0);
      return true;
    }
    _jspx_tagPool_cc_ProducerTag_id_nobody.reuse(_jspx_th_cc_ProducerTag_0);
    return false;
  }

  /**
   * Attaches the post-processor stored under postbarProcessor to the enclosing chart; its body
   * holds only whitespace.
   */
  private boolean _jspx_meth_cc_ChartPostProcessorTag_0(javax.servlet.jsp.tagext.JspTag _jspx_th_cc_ChartTag_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:chartpostprocessor
    ChartPostProcessorTag _jspx_th_cc_ChartPostProcessorTag_0 = (ChartPostProcessorTag) _jspx_tagPool_cc_ChartPostProcessorTag_id_nobody.get(ChartPostProcessorTag.class);
    _jspx_th_cc_ChartPostProcessorTag_0.setPageContext(_jspx_page_context);
    _jspx_th_cc_ChartPostProcessorTag_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cc_ChartTag_0);
    _jspx_th_cc_ChartPostProcessorTag_0.setId("postbarProcessor");
    int _jspx_eval_cc_ChartPostProcessorTag_0 = _jspx_th_cc_ChartPostProcessorTag_0.doStartTag();
    if (_jspx_eval_cc_ChartPostProcessorTag_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // When doStartTag asks for a buffered body instead of EVAL_BODY_INCLUDE, output is
      // redirected into a BodyContent the tag can read, and doInitBody runs once before the first
      // pass.
      if (_jspx_eval_cc_ChartPostProcessorTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_cc_ChartPostProcessorTag_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_cc_ChartPostProcessorTag_0.doInitBody();
      }
      do {
        out.write(" \n                ");
        int evalDoAfterBody = _jspx_th_cc_ChartPostProcessorTag_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Restores the writer pushed above; the push and pop must stay paired or later output would
      // go into the tag's buffer.
      if (_jspx_eval_cc_ChartPostProcessorTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_cc_ChartPostProcessorTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_ChartPostProcessorTag_id_nobody.reuse(_jspx_th_cc_ChartPostProcessorTag_0);
      return true;
    }
    _jspx_tagPool_cc_ChartPostProcessorTag_id_nobody.reuse(_jspx_th_cc_ChartPostProcessorTag_0);
    return false;
  }

  /**
   * Nested in the image tag, it refers to the tooltip generator stored under the page attribute
   * tool.
   */
  private boolean _jspx_meth_cc_MapTag_0(javax.servlet.jsp.tagext.JspTag _jspx_th_cc_ImgTag_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:map
    ChartMapTag _jspx_th_cc_MapTag_0 = (ChartMapTag) _jspx_tagPool_cc_MapTag_tooltipgeneratorid_nobody.get(ChartMapTag.class);
    _jspx_th_cc_MapTag_0.setPageContext(_jspx_page_context);
    _jspx_th_cc_MapTag_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_cc_ImgTag_0);
    _jspx_th_cc_MapTag_0.setTooltipgeneratorid("tool");
    int _jspx_eval_cc_MapTag_0 = _jspx_th_cc_MapTag_0.doStartTag();
    if (_jspx_th_cc_MapTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_MapTag_tooltipgeneratorid_nobody.reuse(_jspx_th_cc_MapTag_0);
      return true;
    }
    _jspx_tagPool_cc_MapTag_tooltipgeneratorid_nobody.reuse(_jspx_th_cc_MapTag_0);
    return false;
  }

  /**
   * Defines the chart under the chosen id: a verticalbar3d chart with no legend and a localized
   * Y-axis label, whose body supplies colour, data and post-processing.
   */
  private boolean _jspx_meth_cc_ChartTag_0(String barChartId, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:chart
    SimpleChartTag _jspx_th_cc_ChartTag_0 = (SimpleChartTag) _jspx_tagPool_cc_ChartTag_yaxislabel_width_type_id_height_forcesessionid_chartID_showlegend_nobody.get(SimpleChartTag.class);
    _jspx_th_cc_ChartTag_0.setPageContext(_jspx_page_context);
    // A top-level tag with no enclosing tag handler.
    _jspx_th_cc_ChartTag_0.setParent(null);
    _jspx_th_cc_ChartTag_0.setId(barChartId);
    _jspx_th_cc_ChartTag_0.setShowlegend(false);
    // The label text comes from the java.ReportUtil.Count message key, resolved at request time.
    _jspx_th_cc_ChartTag_0.setYaxislabel(I18N.getMsg("java.ReportUtil.Count", new Object[0]));
    _jspx_th_cc_ChartTag_0.setType("verticalbar3d");
    int _jspx_eval_cc_ChartTag_0 = _jspx_th_cc_ChartTag_0.doStartTag();
    // The three nested tags run in this order on each body pass: colour, data, then
    // post-processor.
    if (_jspx_eval_cc_ChartTag_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("\n                ");
        if (_jspx_meth_cc_ColorTag_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_cc_ChartTag_0, _jspx_page_context))
          return true;
        out.write("\n                ");
        if (_jspx_meth_cc_Data_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_cc_ChartTag_0, _jspx_page_context))
          return true;
        out.write("\n                ");
        if (_jspx_meth_cc_ChartPostProcessorTag_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_cc_ChartTag_0, _jspx_page_context))
          return true;
        out.write(" \n            ");
        int evalDoAfterBody = _jspx_th_cc_ChartTag_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_cc_ChartTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_ChartTag_yaxislabel_width_type_id_height_forcesessionid_chartID_showlegend_nobody.reuse(_jspx_th_cc_ChartTag_0);
      return true;
    }
    _jspx_tagPool_cc_ChartTag_yaxislabel_width_type_id_height_forcesessionid_chartID_showlegend_nobody.reuse(_jspx_th_cc_ChartTag_0);
    return false;
  }

  /**
   * Writes the chart image for the id defined by the chart tag; the map tag in its body adds
   * tooltips.
   */
  private boolean _jspx_meth_cc_ImgTag_0(String barChartId, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  cewolf:img
    ChartImgTag _jspx_th_cc_ImgTag_0 = (ChartImgTag) _jspx_tagPool_cc_ImgTag_width_renderer_height_chartid_forcesessionid_nobody.get(ChartImgTag.class);
    _jspx_th_cc_ImgTag_0.setPageContext(_jspx_page_context);
    _jspx_th_cc_ImgTag_0.setParent(null);
    // Must equal the id given to the chart tag, since both methods receive the same barChartId
    // from the service method.
    _jspx_th_cc_ImgTag_0.setChartid(barChartId);
    _jspx_th_cc_ImgTag_0.setRenderer("/cewolf");
    // The image is drawn at a fixed 700 by 250 pixels whatever view name was matched.
    _jspx_th_cc_ImgTag_0.setWidth(700);
    _jspx_th_cc_ImgTag_0.setHeight(250);
    _jspx_th_cc_ImgTag_0.setForceSessionId(false);
    int _jspx_eval_cc_ImgTag_0 = _jspx_th_cc_ImgTag_0.doStartTag();
    // Uses the same buffered-body handling as the post-processor tag, so the map tag's output goes
    // into the image tag's BodyContent when it asks for buffering.
    if (_jspx_eval_cc_ImgTag_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_cc_ImgTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_cc_ImgTag_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_cc_ImgTag_0.doInitBody();
      }
      do {
        out.write("\n                ");
        if (_jspx_meth_cc_MapTag_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_cc_ImgTag_0, _jspx_page_context))
          return true;
        out.write("\n            ");
        int evalDoAfterBody = _jspx_th_cc_ImgTag_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_cc_ImgTag_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_cc_ImgTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_cc_ImgTag_width_renderer_height_chartid_forcesessionid_nobody.reuse(_jspx_th_cc_ImgTag_0);
      return true;
    }
    _jspx_tagPool_cc_ImgTag_width_renderer_height_chartid_forcesessionid_nobody.reuse(_jspx_th_cc_ImgTag_0);
    return false;
  }
}
