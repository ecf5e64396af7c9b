/*
 * Renders the auto-logon home view as an HTML table: a collapsible left panel holding a password
 * tree, a main panel holding the auto-logon view, and a toggle strip between them. _jspService
 * checks the HTTP method, reads the view context and request parameters, writes client-side flags
 * describing the server's slave state, then builds one query string that both embedded views
 * receive. The two helper methods borrow a ShowViewTag from the single pool created in _jspInit
 * and released in _jspDestroy. If either tag asks to skip the rest of the page, _jspService
 * returns at once. Whether the left panel and toggle appear depends on whether a user exists, the
 * Administrator role and the stored left-container status.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Servlet for the page: the container calls _jspInit once, _jspService for each request, and
 * _jspDestroy when the instance is retired.
 */
public final class AutoLogonFullView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragments this page depends on, each keyed by path with a long stamp. getDependants
   * exposes them so the container can check those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, exposed unchanged through getPackageImports and
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * One pool serves both ShowViewTag uses, since both set only a view name and view params. It is
   * created in _jspInit and released in _jspDestroy, so every borrowed handler must go back
   * through reuse after use.
   */
  private TagHandlerPool showViewParamsViewNameNobodyTagPool;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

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
   * Runs once before any request. The pool must exist before _jspService borrows a tag from it.
   */
  public void _jspInit() {
    showViewParamsViewNameNobodyTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns pooled handlers; no tag may be borrowed after this.
   */
  public void _jspDestroy() {
    showViewParamsViewNameNobodyTagPool.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. An error dispatch passes with any method so error pages
    // still render. Anything else gets a 405 before a page context is made.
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
      // No error page, a session is joined or created, and an 8 KB buffer with autoflush is used.
      // Because a session is requested, session is non-null below, and the PERSONALIZE writes rely
      // on that.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
    
  // VIEW_CTX must already be on the request. If it is absent, the next call throws, and the catch
  // block hands the exception to the page context.
  ViewContext ctx = (ViewContext)request.getAttribute("VIEW_CTX");
  ctx.getUniqueId();
  String themeDir = (String) request.getAttribute("THEME_DIR");
  ctx.getReferenceId();
  // Only the exact, case-sensitive strings TRUE or FALSE change the session flag. Any other value,
  // or no parameter, leaves the earlier setting in place.
  if(request.getParameter("PERSONALIZE")!=null&&  (request.getParameter("PERSONALIZE")).equals("TRUE"))
  session.setAttribute("PERSONALIZE","TRUE");
  if(request.getParameter("PERSONALIZE")!=null&&  (request.getParameter("PERSONALIZE")).equals("FALSE"))
  session.setAttribute("PERSONALIZE","FALSE");
  
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
  request.getUserPrincipal().getName();
                // css.path is a JVM-wide system property. The first request stores its THEME_DIR
                // there, and every later request reads that stored path for its image URLs,
                // whatever its own theme directory is.
                String css1=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
                String val_css1=System.getProperty("css.path");
                  if(val_css1==null){
                  System.setProperty("css.path",css1);
                }

                String slave = "submit";
               String title = "";
               String styleove = "save_btn";
               String styleover = "next_spl";

               if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
                       slave= "button";
                       title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                       styleove = "save_btn_disabled";
                       styleover = "nextd_spl";	
		}
		// Each server-role check becomes a global JavaScript variable holding the string 'true' or
		// 'false', not a boolean, so page scripts must compare against those strings.
		if(ClientUtil.isSlave()){  
                      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
               }
                else{
                      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
               }
                      out.write('\n');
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
		if(ClientUtil.isPGSQLSlave()){  
                      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
               }
                else{
                      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
               }
                      out.write("\n\n");
long UserId = PersistenceHandler.getUserId(request);
        boolean isUserExists = PersistenceHandler.isUserExists();
        // In MSP mode with no organisation bound to the current thread, the user is treated as
        // existing, which keeps the left panel and toggle visible.
        if(MSPUtil.isMSPEnabled && !MSPUtil.isMSPOrgInThread()) {
            isUserExists = true;
        }
        // Autoboxed here and unboxed again by the negation and the admin check below.
        Boolean isAdmin = request.isUserInRole("Administrator");
        String status = ResourceUtils.getLeftContainerStatus();
        boolean  isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
        // This is passed on to the views as ISHOMETREECOLLAPSED=true or false, so the parameter is
        // present on every request.
        boolean  isHomeTreeCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
        	String pValue="AutoLogonTab";
        	// Each of these three is appended only when present; a parameter that is present but
        	// empty is still appended with an empty value.
        	String gId=request.getParameter("GROUPID");
					String passType=request.getParameter("PASSTYPE");
					String groupType=request.getParameter("GROUP_TYPE");
        	// This builds the query string for both views in a fixed order. Example: user id 5,
        	// GROUPID=7, no PASSTYPE or GROUP_TYPE, and the tree not collapsed gives
        	// USERID=5&GROUPID=7&ISHOMETREECOLLAPSED=false&VIEW_NAME=AutoLogonTab.
        	String pvalue="USERID="+UserId;
        	if(gId!=null)
				{
					pvalue = pvalue+"&GROUPID="+gId;
				}
				if(passType!=null)
				{
					pvalue = pvalue+"&PASSTYPE="+passType;
				}
				if(groupType!=null)
				{
					pvalue = pvalue+"&GROUP_TYPE="+groupType;
				}
				if(isHomeTreeCollapsed)
				{
					pvalue = pvalue+"&ISHOMETREECOLLAPSED=true";
				}
				else
				{
					pvalue = pvalue+"&ISHOMETREECOLLAPSED=false";
				}
				 if(pValue != null){
						pvalue=pvalue+"&VIEW_NAME="+pValue;
					}
					else{
						pvalue=pvalue+"&GROUP_TYPE=My Favourite Passwords";
				 }

      out.write("\n\t<table width=\"100%\" valign=\"top\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t<tr>\n");
        	  // The left panel is shown to any non-admin, and to admins only when a user exists;
        	  // otherwise the main panel takes the whole row.
        	  if(isUserExists || !isAdmin) {

      out.write("\n\t\t\t<td width=\"312\" valign=\"top\" id=\"left_container\" ");
      // A status of exactly "true" marks the panel open; null or any other value hides it.
      if (status != null && status.equals("true")) { 
      out.write("class=\"show\"");
      } else {
      out.write("class=\"hide\"");
       } 
       	  
      out.write(" style=\"padding:13px 10px 0px 0px;\"><table width=\"312\"  valign=\"top\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr class=\"view_mid\">\n\t\t\t\t\t\t<td width=\"6\"><img src=\"");
      out.print(css1);
      out.write("/images/view_left_curve.gif\"></td>\n\t\t\t\t\t\t");
      out.write("\n\t\t\t\t\t\t<td class=\"allpwd\" nowrap><span style=\"float:left\">");
      out.print(I18N.getMsg("jsp.home.AutoLogonFullView.AutoLogon_Explorer",new Object[]{}));
      out.write("</span> \n\t\t\t\t\t\t<span style=\"float:right;padding-left:");
     if(isGlobalTree)
      	{
      out.write('0');
		}else
		{
      out.write('0');
		}
		
      out.write("px;\">\n\t\t\t\t\t\t");
     if(isAdmin){
      out.write("<a href='javascript:void(null)' \n\t\t\t\t\t\t onClick=centrePopup('ACContextHelp.ma?TARGET=autologon','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'>");
      }else{
      out.write("</a><a href='javascript:void(null)' \n\t\t\t\t\t\t onClick=centrePopup('ACContextHelp.ma?TARGET=autologon','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>");
      }
      out.write(" \n");
      out.write("</td>\n");
      out.write("<td width=\"6\"><img src=\"");
      out.print(css1);
      out.write("/images/view_right_curve.gif\">\n\t<input type=\"hidden\" id=\"auto_logon_id\"/>\n</td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n<div class=\"view_border\" style=\"padding:10px 0px 0px 5px;\" id=\"tree_view_id\">\n\t");
 // The password tree is rendered only into an open panel. A hidden panel gets a div holding just a
 // non-breaking space.
 if (status != null && status.equals("true")) { 
      out.write("\n\t");
      // A true result means the tag asked to skip the page, so nothing more is written and the
      // finally block still releases the context.
      if (_jspx_meth_ShowViewParams_0(_jspx_page_context, pvalue))
        return;
		} 
      out.write("\n&nbsp;</div>\n</td>\n");
      }
      out.write("\n<td valign=\"top\">&nbsp;\n\t<div id=\"Password_View_Div_Id\" style=\"padding:0px; margin:0px;\">\n\t\t");
      // The main panel shows the AutoLogonTab view with the same parameters, rendered whatever the
      // left panel's state.
      if (_jspx_meth_ShowViewParams_1(_jspx_page_context, pValue, pvalue))
        return;
      out.write("\n\t</div>\n</td>\n</tr>\n</table>\n\n");
 	  // The toggle strip appears only when a user exists. Its class and arrow are the reverse of
 	  // the panel state: a left arrow when open, a right arrow when closed. Clicking it calls
 	  // hideLeftContainer.
 	  if(isUserExists) {

      out.write(" \n");
      out.write("<div id=\"middle_container\" ");
  	  if (status != null && status.equals("true")) {
      out.write("class=\"leftContainerCollapse\"");
      } else {
      out.write("class=\"leftContainerExpand\"");
     } 
     
      out.write("><img ");
      if (status != null && status.equals("true")) {
      out.write("src=\"");
      out.print(css1);
      out.write("/images/left.gif\"");
      } else {
      out.write("src=\"");
      out.print(css1);
      out.write("/images/right.gif\"");
      } 
		
      out.write(" onClick=\"hideLeftContainer();\" class=\"hand\"></div>\n  \n");
     }

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException means a tag deliberately ended the page, so it is swallowed. For any
      // other Throwable, buffered output is discarded if nothing has been sent yet, or flushed if
      // the response is already committed, before error handling runs.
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
        // With no page context, the Throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early returns after a skipped page, returning the page
      // context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the fixed PasswordTree view with the given parameters. The handler is borrowed from
   * the shared pool and returned through reuse on both exits, and setParent(null) makes it
   * top-level. The doStartTag result is not consulted because the tag has no body. Returns true
   * when doEndTag yields SKIP_PAGE, telling the caller to stop.
   */
  private boolean _jspx_meth_ShowViewParams_0(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();
    ShowViewTag _jspx_th_ShowViewParams_0 = (ShowViewTag) showViewParamsViewNameNobodyTagPool.get(ShowViewTag.class);
    _jspx_th_ShowViewParams_0.setPageContext(_jspx_page_context);
    _jspx_th_ShowViewParams_0.setParent(null);
    _jspx_th_ShowViewParams_0.setViewName("PasswordTree");
    _jspx_th_ShowViewParams_0.setViewParams(viewParams);
    _jspx_th_ShowViewParams_0.doStartTag();
    if (_jspx_th_ShowViewParams_0.doEndTag() == Tag.SKIP_PAGE) {
      showViewParamsViewNameNobodyTagPool.reuse(_jspx_th_ShowViewParams_0);
      return true;
    }
    showViewParamsViewNameNobodyTagPool.reuse(_jspx_th_ShowViewParams_0);
    // Whitespace that follows the tag in the page, written only when rendering continues.
    out.write("\n\t");
    return false;
  }

  /**
   * Same borrow, render and return cycle as the PasswordTree helper, but the view name comes from
   * the caller and no trailing whitespace is written.
   */
  private boolean _jspx_meth_ShowViewParams_1(PageContext _jspx_page_context, String viewName, String viewParams)
          throws Throwable {
    ShowViewTag _jspx_th_ShowViewParams_1 = (ShowViewTag) showViewParamsViewNameNobodyTagPool.get(ShowViewTag.class);
    _jspx_th_ShowViewParams_1.setPageContext(_jspx_page_context);
    _jspx_th_ShowViewParams_1.setParent(null);
    _jspx_th_ShowViewParams_1.setViewName(viewName);
    _jspx_th_ShowViewParams_1.setViewParams(viewParams);
    _jspx_th_ShowViewParams_1.doStartTag();
    if (_jspx_th_ShowViewParams_1.doEndTag() == Tag.SKIP_PAGE) {
      showViewParamsViewNameNobodyTagPool.reuse(_jspx_th_ShowViewParams_1);
      return true;
    }
    showViewParamsViewNameNobodyTagPool.reuse(_jspx_th_ShowViewParams_1);
    return false;
  }
}
