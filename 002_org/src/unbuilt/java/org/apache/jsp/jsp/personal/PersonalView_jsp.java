/*
 * Renders a user's personal view page: it reads the view context and theme directory from request
 * attributes, records a PERSONALIZE choice in the session, and writes four script variables
 * describing the server's slave role. It then looks up the user's storage type and shows either
 * the "WebAccount" or the "Unpack" view through a pooled show-view tag handler. _jspInit must run
 * before any request so the tag pool exists, and _jspDestroy releases that pool. Each of the five
 * helper methods renders one view and returns true when the tag asks to skip the rest of the page.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;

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

import org.apache.jasper.runtime.TagHandlerPool;

public final class PersonalView_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_includes;

  static {
    // Holds the two included fragments this page depends on; getDependants returns this same list.
    _jspx_includes = new ArrayList(2);
    _jspx_includes.add("/jsp/PassTrixInclude.jspf");
    _jspx_includes.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Shared by all five helper methods; it is created in _jspInit and released in _jspDestroy, so a
   * helper can only run between the two.
   */
  private TagHandlerPool _jspx_tagPool_showviews_showView_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_includes;
  }

  public void _jspInit() {
    _jspx_tagPool_showviews_showView_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_showviews_showView_viewName_nobody.release();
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
      // The arguments mean: no error page URL, a session is required, an 8192-byte buffer, and
      // auto-flush on; so session is non-null below.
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


// The request must carry a VIEW_CTX attribute, otherwise getUniqueId throws before any view is
// rendered.
ViewContext viewcontext =(ViewContext)request.getAttribute("VIEW_CTX"); // No I18N 
String uniqueid=viewcontext.getUniqueId();
String imagespath=(String)request.getAttribute("THEME_DIR"); // No I18N 
String referenceId = viewcontext.getReferenceId();

// Only the exact, case-sensitive values TRUE and FALSE change the session; for example, "true" or
// a missing parameter leaves any earlier session value in place.
if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("TRUE"))) // NO OI18N
{
session.setAttribute("PERSONALIZE","TRUE"); // No I18N 
}
if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("FALSE"))) // NO OI18N
{
session.setAttribute("PERSONALIZE","FALSE"); // No I18N 
}
	

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request needs an authenticated principal, otherwise getName throws.
Principal principal = request.getUserPrincipal(); 	
String username =principal.getName();


// The property is JVM-wide, so the first request to reach here fixes it from its own THEME_DIR,
// and later requests reuse that value even if their theme differs. When THEME_DIR is absent, the
// concatenation yields the text "null".
if(System.getProperty("css.path") == null) // No I18N
	{
	String key = "css.path"; // No I18N
	String defaultValue = "" + (String)request.getAttribute("THEME_DIR"); // Default value of the property // No I18N
	
	System.setProperty(key,defaultValue);
	}
// The fallback default only matters if the property is cleared between the check above and this
// read, because the block above has just set it.
String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));

String submitbtnClass = "submit";
String slaveHoverEffect = "";
String saveClass = "save_btn";
String nextClass = "next_spl";

// On a slave, these switch the button and link styles to their disabled variants and attach a red
// tooltip that shows the localized not-permitted message on hover.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitbtnClass = "button";
	slaveHoverEffect = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{}) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	saveClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

	// Each of the four blocks writes one script variable set to the string 'true' or 'false',
	// never a boolean, so client scripts must compare against the string.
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


      // The storage type picks the view. PassKey and OwnKeyStore show WebAccount. OwnKey shows
      // WebAccount once the session holds UNPACK, and Unpack until then. A null type shows Unpack,
      // and any other non-null type renders no view.
      Long pid=PersistenceHandler.getUserId(request);
      String type=PersistenceHandler.getStorageType(pid); 
      if(type!= null){
        if(type.equals("PassKey"))
        { 

      out.write('\n');
      // A true result means the tag returned SKIP_PAGE, so the method returns at once and the
      // remaining output is not written.
      if (_jspx_meth_showviews_showView_0(_jspx_page_context))
        return;
      out.write('\n');

        }
        else if(type.equals("OwnKeyStore"))
        {
        
      out.write('\n');
      if (_jspx_meth_showviews_showView_1(_jspx_page_context))
        return;
      out.write('\n');

        }
        else if(type.equals("OwnKey"))
        {
          // Only the presence of UNPACK is tested; its value is never read.
          String flag=(String)session.getAttribute("UNPACK");
          if(flag!=null)
          {

      out.write('\n');
      if (_jspx_meth_showviews_showView_2(_jspx_page_context))
        return;
      out.write('\n');

          }
          else
          {

      out.write('\n');
      if (_jspx_meth_showviews_showView_3(_jspx_page_context))
        return;
      out.write('\n');

          }
        }
      }
      else
      { /* unpack code */

      out.write('\n');
      if (_jspx_meth_showviews_showView_4(_jspx_page_context))
        return;
      out.write('\n');
 /*    unpack code ends */ 
      }

      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException is swallowed so a tag's request to stop the page ends it quietly. Any
      // other failure first discards the buffered, unflushed output, so a partial page is not sent
      // before the error handling runs.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from the pool, configures it as a top-level tag for the WebAccount view, and
   * runs its start and end calls. The doStartTag result is ignored because the tag has no body.
   * The handler goes back to the pool on both return paths so it can be reused.
   */
  private boolean _jspx_meth_showviews_showView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showviews_showView_0 = (ShowViewTag) _jspx_tagPool_showviews_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_showviews_showView_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top-level rather than nested inside another tag.
    _jspx_th_showviews_showView_0.setParent(null);
    _jspx_th_showviews_showView_0.setViewName("WebAccount"); // No I18N 

ShowViewTag tagObj = _jspx_th_showviews_showView_0;
int doStart = tagObj.doStartTag();
    // SKIP_PAGE from doEndTag makes this method return true, which _jspService treats as the
    // signal to stop.
    if (tagObj.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_0);
      return true;
    }
    _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_0);
    return false;
  }

  /**
   * Has the same steps as the first helper and also shows WebAccount; it is used for the
   * OwnKeyStore storage type.
   */
  private boolean _jspx_meth_showviews_showView_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showviews_showView_1 = (ShowViewTag) _jspx_tagPool_showviews_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_showviews_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_showviews_showView_1.setParent(null);
    _jspx_th_showviews_showView_1.setViewName("WebAccount"); // No I18N 

ShowViewTag tagObj = _jspx_th_showviews_showView_1;
int doStart = tagObj.doStartTag();
    if (tagObj.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_1);
      return true;
    }
    _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_1);
    return false;
  }

  /**
   * Also shows WebAccount; it is used for OwnKey once the session holds UNPACK.
   */
  private boolean _jspx_meth_showviews_showView_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showviews_showView_2 = (ShowViewTag) _jspx_tagPool_showviews_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_showviews_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_showviews_showView_2.setParent(null);
    _jspx_th_showviews_showView_2.setViewName("WebAccount"); // No I18N 

ShowViewTag tagObj = _jspx_th_showviews_showView_2;
int doStart = tagObj.doStartTag();
    if (tagObj.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_2);
      return true;
    }
    _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_2);
    return false;
  }

  /**
   * Shows the Unpack view; it is used for OwnKey while the session has no UNPACK attribute.
   */
  private boolean _jspx_meth_showviews_showView_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showviews_showView_3 = (ShowViewTag) _jspx_tagPool_showviews_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_showviews_showView_3.setPageContext(_jspx_page_context);
    _jspx_th_showviews_showView_3.setParent(null);
    _jspx_th_showviews_showView_3.setViewName("Unpack"); // No I18N 

ShowViewTag tagObj = _jspx_th_showviews_showView_3;
int doStart = tagObj.doStartTag();
    if (tagObj.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_3);
      return true;
    }
    _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_3);
    return false;
  }

  /**
   * Shows the Unpack view; it is used when the user has no storage type at all.
   */
  private boolean _jspx_meth_showviews_showView_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showviews_showView_4 = (ShowViewTag) _jspx_tagPool_showviews_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_showviews_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_showviews_showView_4.setParent(null);
    _jspx_th_showviews_showView_4.setViewName("Unpack"); // No I18N 

ShowViewTag tagObj = _jspx_th_showviews_showView_4;
int doStart = tagObj.doStartTag();
    // As in the other helpers, the handler is returned to the pool before reporting SKIP_PAGE, so
    // stopping the page does not keep it out of the pool.
    if (tagObj.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_4);
      return true;
    }
    _jspx_tagPool_showviews_showView_viewName_nobody.reuse(_jspx_th_showviews_showView_4);
    return false;
  }
}
