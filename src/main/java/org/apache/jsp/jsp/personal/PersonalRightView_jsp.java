/*
 * Renders the right-hand pane of the personal passwords page as a servlet. _jspService first
 * checks the HTTP method and sets up the page context and writer. It then records a PERSONALIZE
 * flag in the session and writes slave-status script variables. When the personal password policy
 * setting is on, it writes one hidden popup per custom password rule. Next it builds view
 * parameters from request parameters and the user's numeric id, may add PDF/XLS export links, and
 * hands the main table to a pooled ShowViewTag. _jspInit must run before any request because it
 * creates the tag pool that _jspService uses and _jspDestroy releases.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once, then _jspService for each request, and _jspDestroy once at
 * unload.
 */
public final class PersonalRightView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {
	
	  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps included fragment paths to Long values and is returned by getDependants, so the container
   * can check those includes when deciding whether to reload the page.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 3 matches the three entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/personal/PasswordPoliciesView.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names are fixed at class load and exposed read-only through
   * getPackageImports and getClassImports.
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
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers shared across requests, for tags that set viewName and viewParams
   * and have no body; _jspx_meth_cv_ShowView_0 borrows from it and returns to it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cv_ShowView_viewParams_viewName_nobody;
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

  public void _jspInit() {
    // All three fields come from the servlet config, so this must run after the servlet is
    // initialised and before the first request.
    _jspx_tagPool_cv_ShowView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases the pooled tag handlers; no request may use the pool after this.
    _jspx_tagPool_cv_ShowView_viewParams_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Other methods get a 405, except during ERROR dispatch, so an error page forwarded here still
    // renders whatever the original method was.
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
      // Requests a session, an 8192-byte buffer and autoflush; if this throws, _jspx_page_context
      // stays null and the catch block rethrows as ServletException.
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

// VIEW_CTX must be set by the caller; if it is absent, getUniqueId throws and the catch block
// hands the error to the page exception handler.
ViewContext vctx = (ViewContext)request.getAttribute("VIEW_CTX");
String strTmp1 = vctx.getUniqueId();
String strThemesDir = (String)request.getAttribute("THEME_DIR");
String ref = vctx.getReferenceId();
// Only the exact strings TRUE and FALSE change the session flag; any other value, or a missing
// parameter, leaves the earlier session value in place.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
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

		// Assumes an authenticated request, since a null principal throws here.
		String userName = request.getUserPrincipal().getName();
		// cssDir prefers the css.path system property and falls back to THEME_DIR; the string
		// concatenation turns a missing attribute into the text "null". When the property is
		// unset, it is written JVM-wide, so the first request's theme directory decides cssDir for
		// all later requests.
		String cssDir=System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
		if (System.getProperty("css.path") == null) {
			System.setProperty("css.path", cssDir);
		}
		// Default button classes and submit type; on a slave server they switch to disabled
		// variants, to type button, and to a red tooltip message.
		String stDisabled = "save_btn";
		String stDisabled_nex = "next_spl";
		String msgSlave = ""; 
		String actionType = "submit";
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			actionType="button";
			stDisabled = "save_btn_disabled";
			stDisabled_nex = "nextd_spl";
			msgSlave = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		}
		
      out.write("\n");
      // Each flag is printed inside quotes, so page scripts see the strings 'true' or 'false'
      // rather than booleans.
      out.write("<script>\nvar isSlave_JS_VAR = '");
      out.print(ClientUtil.isSlave());
      out.write("';\n</script>\n");
      out.write('\n');
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = '");
      out.print(ClientUtil.isSlaveServer());
      out.write("';\n</script>\n");
      out.write('\n');
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = '");
      out.print(ClientUtil.isMSSQLSlave());
      out.write("';\n</script>\n");
      out.write('\n');
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = '");
      out.print(ClientUtil.isPGSQLSlave());
      out.write("';\n</script>\n");
      out.write("\n\n");

	// The per-rule policy popups are written only when this setting is enabled.
	if(PMPUtils.isSettingEnabled("ENFORCEPERSONALPASSWORDSPOLICY")){

      out.write("\n\t");
      out.write("<!--$Id$-->\n");

	// For each custom rule name, the rule id and its DataObject are looked up, and fields are read
	// from the AaaPasswordRule and Ptrx_PasswordRule rows.
	java.util.ArrayList ruleName = PersistenceHandler.getCustomRuleName();
	int size = ruleName.size();

	for(int i=0;i<size;i++){
		String policyName = (String)ruleName.get(i);
		String displayName = policyName+"_policyDiv";
		Long ruleId = PMPUtils.getPolicyId(policyName);
		DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);
		Row rw = dataObj.getRow("AaaPasswordRule");
		String name = (String)rw.get("NAME");
		// These casts unbox the column values, so a null in any numeric or boolean column throws
		// and aborts the page.
		int minLength = (Integer)rw.get("MIN_LENGTH");
		int maxLength = (Integer)rw.get("MAX_LENGTH");
		boolean mixedCase = (Boolean)rw.get("REQ_MIXEDCASE");
		boolean allowLogin = (Boolean)rw.get("LOGINNAME_INDEPNDT");
		int noOfSpl = (Integer)rw.get("NUMOF_SPLCHAR");
		boolean beginChar = (Boolean)rw.get("BEGINWITH_LETTER");

		Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
		int noOfNumber = (Integer)rw1.get("NUMOFNUMERAL");
		int noOfLower = (Integer)rw1.get("NUMOFLOWERCASE");
		int noOfUpper = (Integer)rw1.get("NUMOFUPPERCASE");
		String desc = (String)rw1.get("PASSWDRULENAME");
		String reqSpl = (String)rw1.get("SPLCHAR");
		String allowNumber = (String)rw1.get("NUMBERS");

      // The popup id is the rule name plus "_policyDiv", so a rule named Strong gives
      // Strong_policyDiv; the div starts hidden, and clicks inside it do not propagate.
      out.write("\n\t<div id=\"");
      out.print(displayName);
      out.write("\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display:none\" onClick=\"stopPropagation(event);\">\n\t<div style=\"background:#FFFFFF; width:480px; border:1px solid #9ba2a9;\">\n\t<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:5px 5px 10px 0px;\">\n\t  <tr>\n\t    <td colspan=\"4\" align=\"left\" style=\"padding:0px;\">\n\t\t<ul class=\"policyList\">\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      // The length bullet is always written, with minLength and maxLength as message arguments,
      // for example 8 and 20.
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to",new Object[]{minLength,maxLength}));
      out.write(" </li>\n\t\t");

		// Mixed case adds two bullets: a general one, and one that takes the upper and lower
		// counts.
		if(mixedCase){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
      out.write("</li>\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case", new Object[]{noOfUpper,noOfLower}));
      out.write("</li>\n\t\t");
}
		// NUMBERS is three-way: "true" writes the required bullet, "none" writes the "unless"
		// variant, and any other value writes no bullet; a null value throws.
		if(allowNumber.equals("true")){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers",new Object[]{noOfNumber}));
      out.write("</li>\n\t\t");
}else if(allowNumber.equals("none")){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless", new Object[]{noOfNumber}));
      out.write("</li>\n\t\t");
}
		// SPLCHAR follows the same three-way rule, using the NUMOF_SPLCHAR count.
		if(reqSpl.equals("true")){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl", new Object[]{noOfSpl}));
      out.write("</li>\n\t\t");
}else if(reqSpl.equals("none")){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless", new Object[]{noOfSpl}));
      out.write("</li>\n\t\t");
}
		if(beginChar){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an"));
      out.write("</li>\n\t\t");
}
		// When LOGINNAME_INDEPNDT is true, the bullet saying the password cannot contain the login
		// name is added.
		if(allowLogin){

      out.write("\n\t\t<li><img src=\"");
      out.print(cssDir);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_can_not_contain_login"));
      out.write("</li>\n\t\t");
}

      out.write("\n\t\t</ul>\n\t\t</td>\n\t  </tr>\n\t</table>\n\t</div>\n\t</div>\n");

	}

      out.write('\n');
}

      out.write("\n");

String userId = request.getUserPrincipal().getName();
// LOGIN_NAME is the numeric user id looked up from the principal name, and it feeds both parameter
// strings and the option and category lookups.
Long LOGIN_NAME = PersistenceHandler.getUserId(userId);
// Export links are offered only for views whose name prefix is one of these categories.
String[] exportArray =  {"MailAccount","Banking","CreditCard","Contacts","UDFAccDetails"};
List exportList = Arrays.asList(exportArray);
String viewName =  request.getParameter("childView");
// The prefix is the text before the first underscore, so Banking_List gives Banking; a missing
// childView parameter throws here.
String[] splitViewName = viewName.split("_");
String category = request.getParameter("category");
String categoryId = request.getParameter("categoryId");
String accName = request.getParameter("ACCNAME");
String accId = request.getParameter("UDFACCOUNTID");
boolean isFromManage = Boolean.parseBoolean(request.getParameter("isFromManage"));
// Values are joined without URL encoding, and a missing parameter appears as "null"; for example
// ACCNAME=a, UDFACCOUNTID=5, id 2 gives params "ACCNAME=a&UDFACCOUNTID=5&LOGIN_NAME=2".
String viewParams = "ACCNAME=" + accName + "&UDFACCOUNTID=" + accId + "&LOGIN_NAME=" + LOGIN_NAME
        + "&isFromManage=" + isFromManage + "&CategoryId="+categoryId;
String params = "ACCNAME=" + accName + "&UDFACCOUNTID=" + accId + "&LOGIN_NAME=" + LOGIN_NAME;
// The view's IMAGEFILE configuration value is compared with "export" to mark views that allow
// export.
String isExport    = (String)WebViewAPI.getViewConfiguration(viewName).getFirstValue("ViewConfiguration", "IMAGEFILE");
boolean isExportPersonalPass     = PMPUtils.isUserOptionEnabled(LOGIN_NAME, "EXPORTPERSONALPASSWORD");

// Links need all four conditions: an export view, the user's export option, a known category
// prefix, and a non-null configuration value.
if(isExport != null && isExport.equals("export") && isExportPersonalPass &&  exportList.contains(splitViewName[0])){
	String fileName         = PersonalUtils.getPersonalPasswordsExportName(viewName);
	// The PDF link also carries a fileName ending in .pdf, while the XLS link uses only the base
	// params.
	String pdfParams = params + "&" + "fileName=" + fileName + ".pdf";
	String xlsParams = params;
      out.write("\n\t\t<div class=\"personal_exportlinks\">");
      out.print(I18N.getMsg("jsp.personal.PersonalTabView.Export_in"));
      out.write("&nbsp;&nbsp;<a href=\"");
      // Both the view name and the query are HTML-escaped, so & becomes &amp; inside the href,
      // which the browser decodes back to & when it follows the link.
      out.print( htmlEncode(viewName) );
      out.write(".pdf?");
      out.print( htmlEncode(pdfParams) );
      out.write("\" style=\"text-decoration:none;\"><img src=\"");
      out.print(cssDir);
      out.write("/images/ico_file_pdf.gif\" style=\"margin-right:3px;\"><span class=\"blueLinks\">PDF</span></a>&nbsp;&nbsp;&nbsp;&nbsp;<a href=\"");
      out.print(htmlEncode(viewName));
      out.write(".xls?");
      out.print(htmlEncode(xlsParams));
      out.write("\" style=\"text-decoration:none;\"><img src=\"");
      out.print(cssDir);
      out.write("/images/ico_file_csv.gif\" style=\"margin-right:4px;\"><span class=\"blueLinks\">XLS</span></a></div>");
      out.write('\n');
      out.write('\t');
}
      out.write("\n<div class=\"personal_right_view_head\">\n\t<p>");
      // The category heading is escaped, because it comes straight from the request parameter.
      out.print(htmlEncode(category));
      out.write("</p>\n</div>\n<div id=\"personalRightViewDiv\" class=\"personal_right_view_text\" align=\"center\">\n\t");
      // A true return means the tag asked to skip the rest of the page, so the closing markup and
      // script are not written.
      if (_jspx_meth_cv_ShowView_0(_jspx_page_context, viewName, viewParams))
        return;
      // The script sizes the pane from the viewport, subtracting 185 pixels of height when the
      // iphonealertdiv element exists and 160 otherwise. It then sets the categoryId field to the
      // printed value, which is emitted without quotes.
      out.write("\n\t<br/>\n</div>\n<script>\n\tvar personalRightViewHeight = 400;\n\tif (document.getElementById(\"iphonealertdiv\") != null) { //NO I18N\n\t\tpersonalRightViewHeight = document.documentElement.clientHeight - 185;\n\t} else {\n\t\tpersonalRightViewHeight = document.documentElement.clientHeight - 160;\n\t}\n\tvar personalRightViewWidth = document.documentElement.clientWidth - 360;\n\tjQuery('#personalRightViewDiv').css({height: personalRightViewHeight + \"px\"}); //NO I18N\n\tjQuery('#personalRightViewDiv').css({width: personalRightViewWidth + \"px\"}); //NO I18N\n\tjQuery('#personalRightViewDiv').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n\tdocument.getElementById(\"categoryId\").value = ");
      out.print(PersonalUtils.getCategoryId(viewName, LOGIN_NAME) );
      out.write(";\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other error flushes output that is already
      // committed, or else discards the buffer, before it is passed to the page exception handler.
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
      // Runs on every path, including errors and the early return after the tag, so the page
      // context is always handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Escapes the five HTML-special characters one by one, so a<b&"c" becomes
   * a&lt;b&amp;&quot;c&quot;. Null comes back as null, which out.print writes as "null".
   */
  private static String htmlEncode(String value) {
    if (value == null) {
      return null;
    }
    // The capacity is only a starting size; each escaped character makes the output longer, and
    // the builder grows as needed.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Borrows a ShowViewTag from the pool, sets the page context, view name and parameters, and runs
   * start and end tag. It returns true only when doEndTag asks to skip the page.
   */
  private boolean _jspx_meth_cv_ShowView_0(javax.servlet.jsp.PageContext _jspx_page_context, String viewName, String viewParams)
          throws java.lang.Throwable {
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_cv_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_cv_ShowView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_cv_ShowView_0.setPageContext(_jspx_page_context);
    // A null parent means the tag is at the top level of the page, not nested in another tag.
    _jspx_th_cv_ShowView_0.setParent(null);
    _jspx_th_cv_ShowView_0.setViewName(viewName);
    _jspx_th_cv_ShowView_0.setViewParams(viewParams);
    _jspx_th_cv_ShowView_0.doStartTag();
    if (_jspx_th_cv_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on both return paths. An exception in doStartTag or
      // doEndTag skips the reuse call and instead reaches the caller's catch block.
      _jspx_tagPool_cv_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_cv_ShowView_0);
      return true;
    }
    _jspx_tagPool_cv_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_cv_ShowView_0);
    return false;
  }
}
