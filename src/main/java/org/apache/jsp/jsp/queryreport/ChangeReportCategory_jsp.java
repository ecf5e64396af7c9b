/*
 * Renders an HTML form that moves selected query reports to another report category or, when the
 * view name marks a manage-category view, picks a new category for a category's reports. The
 * service method reads the view context and request parameters, stores a personalization flag in
 * the session, and writes slave-mode flags as inline script variables. It then splits the viewName
 * parameter to choose the mode and the current category, and fills a select list from the
 * sub-modules of the "Query Report" module. The page also writes client script that turns selected
 * table rows into hidden CRVIEWID inputs before AjaxAPI posts the form. The static maps and sets
 * are handed to the container through the three getters.
 */
package org.apache.jsp.jsp.queryreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class ChangeReportCategory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests; it hands out the page context at the start of each
   * request, and the finally block gives it back.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of included fragments mapped to timestamps, reported through getDependants so the
   * container can tell whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported to the container through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported to the container through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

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
    // Runs once before the first request and caches the EL expression factory and instance manager
    // for this servlet instance.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Any other HTTP method gets a 405, except when the request is an error dispatch, so this page can
// still render as an error page for such requests.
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
      // Arguments: no error page URL, session required, an 8192-byte buffer, and auto-flush on.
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

					// VIEW_CTX must be set by whatever dispatched here; if it is absent,
					// view.getUniqueId() throws a NullPointerException, which the catch below
					// passes to handlePageException.
					ViewContext view=(ViewContext)request.getAttribute("VIEW_CTX");
					String uniqueId=view.getUniqueId();
					String themeDir=(String)request.getAttribute("THEME_DIR");
					String referenceId=view.getReferenceId();
    	
		    	// Only the exact, case-sensitive values TRUE and FALSE change the session
		    	// attribute; "true", any other value, or no parameter leaves the stored value as
		    	// it was.
		    	if(request.getParameter("PERSONALIZE") !=null && (request.getParameter("PERSONALIZE").equals("TRUE"))){
					session.setAttribute("PERSONALIZE","TRUE");
				}
				if(request.getParameter("PERSONALIZE") !=null && (request.getParameter("PERSONALIZE").equals("FALSE"))){
					session.setAttribute("PERSONALIZE","FALSE");
				}
            
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Requires an authenticated request, because getUserPrincipal() returning null would throw here.
 String loginName=request.getUserPrincipal().getName(); 

	        // Remember the theme directory as the stylesheet path when none is configured
	        String css__path = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
                // css.path is a JVM-wide system property, so once any request sets it every later
                // request keeps that first value; a missing THEME_DIR is stored as the text "null"
                // because of the string concatenation.
                if(System.getProperty("css.path") == null)
                        System.setProperty("css.path", css__path);

	String submitBtn = "submit";
	String titleVal = "";
	String submit_div_othAuth="save_btn";
	String nextImg = "next_spl";
        if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	    submitBtn = "button";
            titleVal = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	    submit_div_othAuth="save_btn_disabled";
	    nextImg = "nextd_spl";
	}
	
	// Each of the four checks writes a global script variable holding the string 'true' or
	// 'false', not a boolean, so client code must compare strings.
	if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	    }
      out.write('\n');

if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	    }
      out.write('\n');

if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	    }
      out.write('\n');

if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	    }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

   request.getUserPrincipal().getName();
   PersistenceHandler.getUserId(request);
        String viewName=request.getParameter("viewName");
        // viewName is split on underscores and only the first two parts are used. For example,
        // "SUBMODID_Finance" gives manage mode with current category "Finance", while
        // "QueryReportLV_12" gives move mode with "12". A name with no underscore makes
        // subModNames[1] throw, and the catch block handles it.
        String[] subModNames= viewName.split("_");
	boolean ManageCategoryView = false;
        if(subModNames[0].equals("SUBMODID")){
		ManageCategoryView = true;
	}
        String currentSubModName = subModNames[1];
        Long moduleid = 0L;
        String currentModuleName = String.valueOf("Query Report");
        // The module id is looked up by its display name; the sub-module list below is read from
        // this id.
        moduleid = CustomReportUtils.getmoduleId(currentModuleName);

	// The encoded name is wrapped in double quotes so that printing it produces a complete
	// JavaScript string literal argument for getTableModel.
	viewName = "\""+IAMEncoder.encodeJavaScript(viewName)+"\"";

      out.write("\n");
      // collectParams reads the selected rows of the table model and writes one hidden CRVIEWID
      // input for each non-null value. The first hit replaces the cell's content, so clicking
      // again does not duplicate inputs.
      out.write("<script>\nfunction collectParams()\n{\n\tvar tbModel = getTableModel(");
      out.print(viewName);
      out.write(");\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"CRVIEWID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=CRVIEWID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('CRVIEWID').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=CRVIEWID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('CRVIEWID').innerHTML= document.getElementById('CRVIEWID').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n\nfunction viewCategoryChangeRefresh()\n{\n\t    if(document.getElementById(\"manage\").value==\"true\")\n\t    \t{\n\t    \trefreshSubView(\"QueryReport_ManageCategory\");//No I18N\n\t\t\trefreshSubView(\"QueryReportLV_\"+document.getElementById(\"New_Category\").value);//No I18N\n\t    \t}\n\t    else\n\t    \t{\n\t\trefreshSubView(\"QueryReportLV_\"+document.getElementById(\"currentSubModNameId\").value);//No I18N\n");
      // After a successful post, viewCategoryChangeRefresh refreshes the manage view and the
      // target list in manage mode, or the source and target lists otherwise, then closes the
      // dialog.
      out.write("\t\trefreshSubView(\"QueryReportLV_\"+document.getElementById(\"New_Category\").value);//No I18N\n\t    \t}\n\t    closeDialog();\n}\n</script>\n<form name=\"ChangeReportCategory\" action=\"ChangeReportCategory.ve\" onSuccessFunc=\"viewCategoryChangeRefresh\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" onsubmit=\"return AjaxAPI.submit(this);\" >\n\t     ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // The CSRF token from the request's cookie goes into the pmpcp hidden field so that the AJAX
      // POST carries it.
      out.print( SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td height=\"10\"><input type=\"hidden\" id=\"currentSubModNameId\" name=\"currentSubModName\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(currentSubModName));
      out.write("\"><input type=\"hidden\" id=\"manage\" name=\"manage\" value=\"");
      // Prints true or false, which viewCategoryChangeRefresh compares with the string "true" to
      // choose which lists to refresh.
      out.print(ManageCategoryView);
      out.write("\"></td></tr>\n  <tr>\n  ");
if(!ManageCategoryView){
      out.write("\n    <th align=center class=\"textrow_m\" valign=\"middle\" height=\"35\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.QueryReport.ChangeReportCategory.Heading", new Object[0]));
      out.write("</th>\n    ");
}else{
      out.write("\n      <th align=center class=\"textrow_m\" valign=\"middle\" height=\"35\">&nbsp;&nbsp;");
      // The category name is HTML-encoded before it is substituted into the localized heading.
      out.print(I18N.getMsg("jsp.QueryReport.ChangeReportCategory.Heading2",new Object[]{IAMEncoder.encodeHTMLAttribute(currentSubModName)}));
      out.write("</th>\n    ");
}
      out.write("\n    </tr>\n\t<tr>\n <td valign=\"middle\" align=\"center\" height=\"30\">\n \t<select name=\"New_Category\" id=\"New_Category\" class=\"txtbox\" >\n");
  ArrayList pieLabels = new ArrayList();
        String subModName = "";
        
        // Each element is converted with toString() and parsed as a Long, so an element that is
        // not numeric throws a NumberFormatException.
        pieLabels = CustomReportUtils.getsubmodid(moduleid);
        for(int k = 0; k < pieLabels.size(); k++) 
        {
        Long subModuleId = Long.parseLong(pieLabels.get(k).toString());
        
        subModName = CustomReportUtils.getReportSubModuleName(subModuleId);

	// List every category except the one the reports already belong to
	if((ManageCategoryView && !subModName.equals(currentSubModName)) || (!ManageCategoryView && currentSubModName.contains("FavouriteView")) || (!ManageCategoryView && !subModuleId.equals(Long.valueOf(currentSubModName))) )
	{
      // In manage mode categories are compared by name. In move mode the numeric id is compared
      // with Long.valueOf(currentSubModName), so the current segment must be numeric unless it
      // contains FavouriteView, in which case short-circuiting lists every category. For example,
      // current "12" with ids 11, 12 and 13 gives options 11 and 13.
      out.write("\n\t     <option value=\"");
      // The option value is the numeric sub-module id, and the visible label is the encoded name.
      out.print(subModuleId);
      out.write('"');
      out.write('>');
      out.print(IAMEncoder.encodeHTMLAttribute(subModName));
      out.write("</option>\n\t     ");
	}

	  }

      out.write("\n\t     </select>\n</td>\n  </tr>\n<tr><td height=\"8\" id=\"CRVIEWID\"></td></tr>\n  <tr>\n    <td align=\"center\" height=\"20\">\n<button ");
// Only move mode collects the selected rows on click; manage mode posts with no CRVIEWID inputs.
if(!ManageCategoryView){
      out.write("onClick=\"return collectParams();\" ");
}
 // In demo mode the button is type "button" with a disabled style and a tooltip, so it never
 // submits; otherwise it is a submit button that triggers AjaxAPI.submit through onsubmit.
 if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
 }else{
      out.write(" type=\"submit\" class=\"uni_button\"");
 }
      out.write(" id=\"own_id_btn\"><span><em>");
      out.print(I18N.getMsg("Save", new Object[0]));
      out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</form>\n       ");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For other errors, a committed response flushes
      // what is buffered, while an uncommitted one discards the buffer so an error page starts
      // clean. IOExceptions during this step are ignored.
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
      // Runs on every path, including errors, so the pooled page context and its writer are always
      // released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
