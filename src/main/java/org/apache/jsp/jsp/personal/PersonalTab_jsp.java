/*
 * Renders a personal tab page. It records a PERSONALIZE request flag in the session, writes script
 * variables that tell the browser which replication role this server has, then emits the PERSONAL
 * default tile and a dynamic content area inside a layout table. Once per session it deletes and
 * re-adds the user-defined field columns for four account categories, marking success in the
 * session so later requests skip the work. Tag handlers are borrowed per request from two pools
 * that _jspInit creates and _jspDestroy releases. Errors other than a skip-page signal discard
 * buffered output and go to the page context's error handling, and the page context is released in
 * every case.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;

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

public final class PersonalTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the two fragments included into this page, filled once in the static block and
   * returned by getDependants.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * One handler pool per tag and attribute set, so each tag instance is reused across requests
   * instead of being created anew.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_adventnet_defaultDynamicContent_tileName_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_adventnet_dynamicContentArea_generateBreadCrumb_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served; both pools are built from the same servlet config.
   */
  public void _jspInit() {
    _jspx_tagPool_adventnet_defaultDynamicContent_tileName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_adventnet_dynamicContentArea_generateBreadCrumb_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Frees every pooled handler; service calls after this would find no usable pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_adventnet_defaultDynamicContent_tileName_nobody.release();
    _jspx_tagPool_adventnet_dynamicContentArea_generateBreadCrumb_nobody.release();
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
      // The arguments give no error page URL, require a session, use an 8192-byte output buffer
      // and turn on autoflush.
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

  // Precondition: the request must carry a VIEW_CTX attribute, because it is dereferenced at once.
  ViewContext viewctx = (ViewContext)request.getAttribute("VIEW_CTX");
  String uniqueId = viewctx.getUniqueId();
  String themedir = (String)request.getAttribute("THEME_DIR");
  String refId = viewctx.getReferenceId();
  // Only the exact, case-sensitive values TRUE and FALSE change the session; a missing parameter
  // or a value such as "true" keeps whatever the session already holds.
  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	 session.setAttribute("PERSONALIZE","TRUE");
  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	 session.setAttribute("PERSONALIZE","FALSE");


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Precondition: the request must be authenticated, since the principal is used without a null
 // check.
 String username = request.getUserPrincipal().getName();
	// css.path is a JVM-wide property, so only the first request that finds it unset supplies the
	// value. For example, a first THEME_DIR of "themes/blue" is stored, and a later request with
	// another theme still reads "themes/blue". A null THEME_DIR becomes the text "null" through
	// the string concatenation.
	String csspath = 
	System.getProperty("css.path",	""+(String)request.getAttribute("THEME_DIR"));
	
	if(System.getProperty("css.path")==null)
	{
		System.setProperty("css.path",csspath);
	} 
	 String submitType="submit";
	 String slaveTitle="";
	 String submitClass = "save_btn";
	String nextClass = "next_spl";
	 		// On a slave, submit controls become plain buttons with disabled styles and a tooltip
	 		// that carries the localized refusal message.
	 		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	 		{
	 	  		submitType="button";
				// Builds inline mouse handlers that show the tip in red with a shadow and hide it
				// on mouse-out.
				slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
				submitClass = "save_btn_disabled";	
				nextClass = "nextd_spl";					
	 		}

 // Each of the four role checks becomes a quoted JavaScript string, 'true' or 'false', rather than
 // a boolean, for client scripts to test.
 if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
 } 
      out.write('\n');
 if (ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
 } 
      out.write('\n');
 if (ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
 } 
      out.write('\n');
 if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      //  client:defaultDynamicContent
      com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag _jspx_th_adventnet_defaultDynamicContent_0 = (com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag) _jspx_tagPool_adventnet_defaultDynamicContent_tileName_nobody.get(com.adventnet.client.view.dynamiccontentarea.web.DefaultDynamicContentTag.class);
      _jspx_th_adventnet_defaultDynamicContent_0.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_defaultDynamicContent_0.setParent(null);
      _jspx_th_adventnet_defaultDynamicContent_0.setTileName("PERSONAL");
      int _jspx_eval_adventnet_defaultDynamicContent_0 = _jspx_th_adventnet_defaultDynamicContent_0.doStartTag();
      if (_jspx_th_adventnet_defaultDynamicContent_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_adventnet_defaultDynamicContent_tileName_nobody.reuse(_jspx_th_adventnet_defaultDynamicContent_0);
        return;
      }
      _jspx_tagPool_adventnet_defaultDynamicContent_tileName_nobody.reuse(_jspx_th_adventnet_defaultDynamicContent_0);
      out.write("\n<table height=\"85%\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\">\n<tr>\n    <td>&nbsp;</td>\n\t<td valign='top' class=\"content_info\">\n\t<div style=\"position:relative;\">\n\t\t\t<div id=\"contxt_help\" class=\"help_contxt\" style=\"top:-5px;right:-15px;\"></div>\n\t</div>\n\t");
 // The session flag makes this run at most once per session. If any call throws, the flag stays
 // unset and the next request in the same session repeats the whole sequence. Each category has
 // its columns deleted before they are added again.
 String accolumnconfig = (String)session.getAttribute("MODIFYACCOLUMNCONFIG");
	if(accolumnconfig==null)
	{
		try
		{	
			UserDefinedFields.deleteUDFColumns(new Integer(5),"MailAccount");
			UserDefinedFields.addNewUDFColumns("Ptrx_MailAccCustAtri","MailAccount",true);
			UserDefinedFields.deleteUDFColumns(new Integer(7),"Banking");
			UserDefinedFields.addNewUDFColumns("Ptrx_BankCustAtri","Banking",true);
			UserDefinedFields.deleteUDFColumns(new Integer(6),"CreditCard");
			UserDefinedFields.addNewUDFColumns("Ptrx_CreditCustAtri","CreditCard",true);
			UserDefinedFields.deleteUDFColumns(new Integer(8),"Contacts");
			UserDefinedFields.addNewUDFColumns("Ptrx_ContactsCustAtri","Contacts",true);
			session.setAttribute("MODIFYACCOLUMNCONFIG","DONE");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();	
		}
	}

      out.write('\n');
      out.write('\t');
      out.write('\t');
      //  client:dynamicContentArea
      com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_adventnet_dynamicContentArea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _jspx_tagPool_adventnet_dynamicContentArea_generateBreadCrumb_nobody.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
      _jspx_th_adventnet_dynamicContentArea_0.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_dynamicContentArea_0.setParent(null);
      _jspx_th_adventnet_dynamicContentArea_0.setGenerateBreadCrumb(false);
      int _jspx_eval_adventnet_dynamicContentArea_0 = _jspx_th_adventnet_dynamicContentArea_0.doStartTag();
      if (_jspx_th_adventnet_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_adventnet_dynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_adventnet_dynamicContentArea_0);
        return;
      }
      _jspx_tagPool_adventnet_dynamicContentArea_generateBreadCrumb_nobody.reuse(_jspx_th_adventnet_dynamicContentArea_0);
      // Closes the cells, row and table that were opened before the dynamic content area.
      out.write("\n    <td>&nbsp;</td>\n\t\t</td>\n\t\t</tr>\n\t\t</table>\n\n  \n  \n");
    } catch (Throwable t) {
      // A SkipPageException only ends the page. Any other error first clears buffered output, when
      // a buffer exists, so partial HTML is not sent, and is then passed to the page context's
      // exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
