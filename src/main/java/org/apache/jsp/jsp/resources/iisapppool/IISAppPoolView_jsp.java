/*
 * Renders an HTML dialog for one resource, chosen by the RESOURCEID request parameter, that lists
 * whichever ACCOUNTID values still resolve to an account name. _jspInit fills the tag-handler
 * pool, _jspService borrows two ShowViewTag handlers from it, and _jspDestroy releases it, so init
 * must run before any request is served. Each request is handled in order: the HTTP method is
 * checked, the page context is set up, slave-mode script flags are written, the resource and
 * accounts are resolved, and then a two-tab table is emitted. The tabs embed the
 * AppPoolResetDetails and IISAppPoolList views, both built from the first valid account. Failures
 * go to the page context's error handling, and the context is released on every exit.
 */
package org.apache.jsp.jsp.resources.iisapppool;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ServiceAccountUtils;

import java.util.ArrayList;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * One instance serves all requests, so the fields hold only the pool, factory and lookups set at
 * init, while every per-request value stays local to _jspService.
 */
@SuppressWarnings("all")
public final class IISAppPoolView_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Static and shared by all instances; it supplies each request's page context and, at init, the
   * application context the expression factory comes from.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified timestamp, which getDependants hands to
   * the container so it can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The package and class sets below are reported to the container through getPackageImports and
   * getClassImports for resolving names used by the page.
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
    _jspx_imports_packages.add("com.adventnet.passtrix.discovery");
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
   * Pool of ShowViewTag handlers for tags that set viewName and viewParams and have no body. It is
   * created in _jspInit and released in _jspDestroy, and both showView tags in _jspService take a
   * handler from it and give it back with reuse.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody;

  /**
   * Both fields are set once in _jspInit from the servlet config.
   */
  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five characters that could end element text or a single- or double-quoted
   * attribute. Each character is replaced once, so nothing is escaped twice: a<b&"c" becomes
   * a&lt;b&amp;&quot;c&quot;. Null prints as the text "null".
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // The initial capacity is the input length; the builder grows when an entity such as &amp;
    // lengthens the text.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Called once before the first request; it binds the pool, expression factory and instance
   * manager to this servlet's config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns all pooled tag handlers once the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.release();
  }

  /**
   * Builds the whole page for one request; output is buffered, so a failure before the response is
   * committed can discard partial HTML.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Methods other than GET, POST and HEAD get a 405, except on an error dispatch, so an error
    // page forwarded from a PUT or DELETE can still render.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      // Arguments: no error page URL, session required, an 8192-byte buffer, and autoflush
      // enabled; the buffer is what lets the catch block clear output that has not been sent.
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

String userStr="";

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


// VIEW_CTX must be set on the request before this page runs; if it is absent, ctx is null and
// getUniqueId throws, and that exception reaches the catch block.
ViewContext ctx= (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId = ctx.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
ctx.getReferenceId();

//For Personalize menu
	if(request.getParameter("PERSONALIZE")!= null &&  request.getParameter("PERSONALIZE").equals("TRUE") )
		session.setAttribute("PERSONALIZE","TRUE");
	// With the check above, only the exact, case-sensitive values TRUE and FALSE change the
	// session's PERSONALIZE flag; a missing parameter or any other value such as "true" leaves it
	// unchanged.
	if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE") )
		session.setAttribute("PERSONALIZE","FALSE");

      // These writes emit only template line breaks and do not change what the browser shows.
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

// Requires an authenticated request, since getName is called directly on the principal.
userStr = request.getUserPrincipal().getName();

// An existing css.path system property wins; otherwise THEME_DIR is used, and ""+ turns a missing
// attribute into the text "null". The first request then stores its value process-wide, so if it
// saw /themes/a, a later request with THEME_DIR /themes/b still gets /themes/a.
String path =System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",path);
}

// Defaults for an enabled submit control; the block below replaces all four when either slave
// check holds.
String submitType = "submit";
String slaveTitle = "";
String submitStyle = "save_btn";
String nextStyle = "next_spl";
// In slave mode the submit becomes a plain button, and it gets the disabled styles and a red
// tooltip showing the localized slave message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave )
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitStyle = "save_btn_disabled";	
	nextStyle = "nextd_spl";
}

	// Each of the four server checks is written as a JavaScript global holding the string 'true'
	// or 'false', so page scripts compare strings rather than booleans.
	if (ClientUtil.isSlave()) {
		
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	} else {
		
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write("\n");

	if (ClientUtil.isSlaveServer()) {
		
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	} else {
		
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}

      out.write("\n");

	if (ClientUtil.isMSSQLSlave()) {
		
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	} else {
		
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write("\n");

	if (ClientUtil.isPGSQLSlave()) {
		
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	} else {
		
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

      out.write("\n\n\n");

	// RESOURCEID must be a decimal number. A missing or non-numeric value makes new Long throw
	// NumberFormatException, which ends the page through the catch block.
	String resourceId = request.getParameter("RESOURCEID");
	
	//get resource name
	String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
	// The domain name only goes into the hidden domainName input, where client scripts can read
	// it.
	String domainName = DiscoveryUtils.getDomainName(new Long(resourceId));
	// ACCOUNTID may repeat; a null result means no values, and the block below is then skipped.
	String[] accountIds = AuthorizationUtil.getParameterValues(request,"ACCOUNTID");
	ArrayList accountName = new ArrayList();
	ArrayList accountIdList = new ArrayList();
	
	// Every id is parsed (a non-numeric one throws) and kept only if a name resolves, so
	// accountName and accountIdList stay parallel by index. For example, ids 5, 7 and 9, where 7
	// has no name, give names [n5, n9] and ids ["5", "9"].
	if(accountIds != null)
	{
		int size = accountIds.length ;			
		//check whether account id is valid or not ..if invalid then not be included
		for(int i=0;i<size;i++)
		{
			String name = PMPUtils.getAccountName(new Long(accountIds[i]));
			if(name !=null)
			{
				accountName.add(name);				
				accountIdList.add(accountIds[i]);
			}
		}
	}

	String localTimeTxt = I18N.getMsg("jsp.resources.serviceaccount.SchTasksView.generation_details");	

	// The first valid id drives both views and the fetch time, matching the select's initially
	// chosen option. With ids ["5", "9"] this gives ACCCOUNTID=5. An empty list makes get(0) throw
	// IndexOutOfBoundsException, which is handled by the catch block.
	String viewParams = 	"ACCCOUNTID"+"="+accountIdList.get(0) ;	
	
	// The cast is needed because the list is raw; the id is parsed back to a Long to look up when
	// the first account's pools were last fetched.
	String appPoolFetchedTime = ServiceAccountUtils.getAppPoolFetchedTime(Long.valueOf((String)accountIdList.get(0)));
	

      // swapDetails(1) shows view1 and hides both fetch rows, and swapDetails(2) does the reverse.
      // The markup below starts with tab2 and view2 selected, so the page opens on the second tab
      // with the fetch rows visible.
      out.write("\n<script>\nfunction swapDetails(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.getElementById('view1').className=\"show\";\n\t\tdocument.getElementById('tab1').className=\"resource_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_not_selected\";\n\t\tdocument.getElementById('view2').className=\"hide\";\n\t\tdocument.getElementById('fetchnowrow').className=\"hide\";\n\t\tdocument.getElementById('fetcherrorrow').className=\"hide\";\n\t}\n\telse\n\t{\n\t\tdocument.getElementById('view1').className=\"hide\";\n\t\tdocument.getElementById('tab1').className=\"resource_not_selected\";\n\t\tdocument.getElementById('tab2').className=\"resource_selected\";\n\t\tdocument.getElementById('view2').className=\"show\";\n\t\tdocument.getElementById('fetchnowrow').className=\"show\";\n\t\tdocument.getElementById('fetcherrorrow').className=\"show\";\n\t}\n\t\n}\n</script>\n<div class=\"supserscroll_div\">\n<div class=\"resource_pad \">\n<input type=\"hidden\" id=\"domainName\" name=\"domainName\" value=\"");
      // Escaped because the value sits inside a double-quoted attribute.
      out.print(escapeHtml(domainName) );
      out.write("\"/>\n<table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"resource_table\" width=\"730\">\n  <tr class=\"resource_bg\">\n    <td colspan=\"2\">\n\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" width=\"300\">\n      <tr>\n        <td width=\"25%\" align=\"right\" valign=\"bottom\"><img src=\"");
      // The theme path resolved above is written as the prefix of each image URL.
      out.print(path);
      out.write("/images/resource_big.gif\"></td>\n        <td width=\"75%\" align=\"left\" valign=\"bottom\"><img src=\"");
      out.print(path );
      out.write("/images/WindowsDomain.gif\" align=\"bottom\"></td>\n      </tr>\n\t  <tr><td colspan=\"2\"><span class=\"resource_name\">");
      out.print(escapeHtml(resourceName));
      out.write("</span></td></tr>\n    </table>\n\t</td>\n    <td align=\"right\" valign=\"top\" style=\"padding-top:5px;\">\n    <table width=\"320\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n      <tr>\n        <td width=\"98\" align=\"right\" nowrap  class=\"resource_font\"><strong>");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
      out.write("</strong></td>\n        <td width=\"10\" align=\"center\" valign=\"middle\"  class=\"resource_font\"><strong>:</strong></td>\n        <td width=\"134\" align=\"left\" valign=\"middle\" class=\"resource_font\">\n\t\t<select name=\"useraccount\" id=\"useraccount_id\" onchange=\"fetchAppPoolAccountNow();\" class=\"txtbox\">\n");
// The option value is the account id and the label is its name, taken from the same index of the
// parallel lists. Changing the selection calls fetchAppPoolAccountNow.
for(int i=0;i<accountName.size();i++){
      out.write("\n\t\t\t<option value=\"");
      out.print(escapeHtml(accountIdList.get(i)) );
      out.write('"');
      out.write('>');
      out.print(escapeHtml(accountName.get(i)));
      out.write("</option>\n");
}
      out.write("\n\t\t</select>\n\t</td>\n      </tr>\n    </table>\n    </td>\n  </tr>\n<tr>\n<td  colspan=\"3\">\n  <table border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\"  width=\"100%\">\n  <tr>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_not_selected\" id=\"tab1\" onClick=\"swapDetails(1);\" style=\"white-space:nowrap;width:200px;\">");
      out.print(I18N.getMsg("jsp.resources.iisapppool.iisapppoolview.IIS_AppPool_Account_Status"));
      out.write("</td>\n    <td  align=\"center\" valign=\"middle\" class=\"resource_selected\" id=\"tab2\" onClick=\"swapDetails(2);\"  style=\"white-space:nowrap;width:232px;\">");
      out.print(I18N.getMsg("jsp.resources.iisapppool.iisapppoolview.Supported_IIS_AppPool_Accounts"));
      out.write(" </td>\n    <td class=\"resource_not_selected\">&nbsp;</td>\n  </tr>\n  </table>\n  <td></tr>\n  <tr id=\"fetchnowrow\" valign=\"middle\" style=\"padding-top:5px;\">\n  <td style=\"padding:10px 10px 5px\" colspan=\"3\">\n  <span id=\"fetchnow\"  class=\"show\">\n   <button type=\"button\" onClick=\"fetchAppPoolAccountNow();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.serviceaccount.Fetch_Now"));
      out.write("</em></span></button>\n   ");
 // The last-updated text is shown only when the time is non-null, not blank and not the word
 // "null" before or after trimming. Otherwise an empty span with the same id is written, so the
 // fetchedtime element exists either way.
 if(appPoolFetchedTime!= null && !"null".equals(appPoolFetchedTime) && !appPoolFetchedTime.trim().equals("")&& !appPoolFetchedTime.trim().equals("null")){ 
      out.write("\n  <span id=\"fetchedtime\">");
      // The fetch time is passed as the message's single format argument.
      out.print(I18N.getMsg("jsp.resources.serviceaccount.SupportedSAccounts.Last_updated_on",new Object[]{appPoolFetchedTime}));
      out.write("</span>\n  ");
}else{
      out.write("\n  <span id=\"fetchedtime\"></span>\n  ");
 }
      out.write("\n  </span>\n  </td>\n  </tr>\n  <tr id=\"fetcherrorrow\" valign=\"middle\">\n  <td class=\"serviceAccWarningRow\" colspan=\"3\" style=\"height:32px\">\n  <div id=\"fetcherror\"  class=\"show\">\n  </div>\n  </td>\n  </tr>\n  <tr>\n    <td colspan=\"3\">\n    <div id=\"view1\" class=\"hide\">\n   \t<div class=\"sastatus_div\" style=\"min-height:318px;width:97%\" id=\"saresetstatus_id\" >\n    \t");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_Client_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The page context and parent must be set before the attributes and doStartTag. After
      // doEndTag the handler is always returned with reuse, even on the SKIP_PAGE early return.
      _jspx_th_Client_ShowView_0.setPageContext(_jspx_page_context);
      _jspx_th_Client_ShowView_0.setParent(null);
      _jspx_th_Client_ShowView_0.setViewName("AppPoolResetDetails");
      _jspx_th_Client_ShowView_0.setViewParams(viewParams);
      _jspx_th_Client_ShowView_0.doStartTag();
      // SKIP_PAGE stops the rest of the page; the finally block still releases the page context.
      if (_jspx_th_Client_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_Client_ShowView_0);
        return;
      }
      _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_Client_ShowView_0);
      out.write("\n    </div>\n   \t</div>\n\t</td>\n  </tr>\n  <tr>\n  <td colspan=\"3\">\n  \t<div id=\"view2\" style=\"padding:0 10px;min-height:245px;\" class=\"show\">\n\t  ");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_Client_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The second view gets the same viewParams, so both tabs show data for the first valid
      // account.
      _jspx_th_Client_ShowView_1.setPageContext(_jspx_page_context);
      _jspx_th_Client_ShowView_1.setParent(null);
      _jspx_th_Client_ShowView_1.setViewName("IISAppPoolList");
      _jspx_th_Client_ShowView_1.setViewParams(viewParams);
      _jspx_th_Client_ShowView_1.doStartTag();
      if (_jspx_th_Client_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_Client_ShowView_1);
        return;
      }
      _005fjspx_005ftagPool_005fClient_005fShowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_Client_ShowView_1);
      out.write("\n  \t</div>\n  </td>\n  </tr>\n  <tr align=\"center\" valign=\"middle\">\n    <td colspan=\"3\" class=\"resource_bottom\">\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      // The Ok button only calls closeDialog on the client.
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t</td>\n  </tr>\n</table>\n</div>\n</div>  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other error, if the response is already
      // committed the buffered output is flushed, otherwise it is cleared so the error output
      // starts clean, and an IOException while doing so is ignored.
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
        // If the page context was never created, the error is wrapped in a ServletException
        // instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the SKIP_PAGE returns and handled errors.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
