/*
 * Renders an HTML panel of PCI DSS report choices: an "all requirements" entry plus entries for
 * requirements 2, 3, 7, 8, 10 and 12, laid out in two table columns. Each entry has a generate
 * link that opens a report popup through the client-side centrePopup function, and a schedule link
 * that loads a ScheduleReport view into the main content area, or calls showSlaveMessage when
 * ClientUtil.isSlave() is true. Before the markup, _jspService reads the view context and theme
 * directory from request attributes, records a PERSONALIZE session flag, seeds the css.path system
 * property and writes script variables describing the server's slave state. The container calls
 * _jspInit once, then _jspService for each request.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Page servlet for the PCI report chooser; the static dependency map and import sets are handed to
 * the container through the three getters below.
 */
public final class PciChooseSection_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; supplies the page context for each request and the application
   * context read in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored stamp value, which lets the container tell
   * whether an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 2 matches the two entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the page imports, reported through getPackageImports; filled once in the static
   * block below and not changed afterwards.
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
    // Fully qualified single-class imports, reported through getClassImports alongside the package
    // set.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Assigned in _jspInit, so it stays null until the container has initialised the servlet.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every instance reports the same object.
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
   * Needs getServletConfig() to be non-null, so it can only run after the servlet has been
   * initialised with its config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Method gate: a PUT or DELETE gets a 405 and nothing else runs, while an ERROR dispatch
    // passes with any method so error pages can still render through this page.
    final java.lang.String _jspx_method = request.getMethod();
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
      // Arguments mean: no error-page URL, a session is needed, an 8192-byte buffer and autoflush
      // on; because a session is requested, session below is non-null when the scriptlet uses it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Template text comes before the scriptlet, so these comment and newline characters reach
      // the response first.
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Requires the VIEW_CTX request attribute; if it is absent, getUniqueId throws a
// NullPointerException, which the Throwable handler at the end of this method deals with.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String viewNameId = viewContext.getUniqueId();
// The theme directory is printed as the prefix of every bullet image path below; a null value
// prints as the text "null".
String contentAreaID = (String) request.getAttribute("THEME_DIR");
String filterName = viewContext.getReferenceId();

// Matching is exact and case-sensitive: "TRUE" stores TRUE, "FALSE" stores FALSE, and any other
// value such as "true" leaves an earlier session flag unchanged.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}

if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Needs an authenticated request, since getUserPrincipal() returns null otherwise and
	// getName() would then throw into the handler below.
	String userName = request.getUserPrincipal().getName();
	//For getting the generated css path

	String csspath =null;
	
		// Appending "" turns a null theme directory into the string "null", so the default passed
		// to getProperty is never null.
		csspath = System.getProperty("css.path",contentAreaID+"");

 	// css.path is a JVM-wide property, so the first request that reaches this point fixes its
 	// value; later requests keep it even if their THEME_DIR differs.
 	if(System.getProperty("css.path")==null){
		System.setProperty("css.path",csspath);
	
	}

		// Defaults describe an enabled submit button; the branch below swaps in a plain button,
		// disabled styling and a red tooltip built from a localized message.
		String butType       = "submit";
    String showMsgTag    = "";
		String STbgButtonCSS = "save_btn";
		String STbuttonStyle = "next_spl";
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			butType = "button";
			STbgButtonCSS = "save_btn_disabled";
      STbuttonStyle = "nextd_spl";
			showMsgTag = 	"onmouseover=\"Tip('"+((String)I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to"))+"',FONTCOLOR,\'#FF0000\',SHADOW,true,BGCOLOR,\'#FFFFFF\',BORDERCOLOR,\'#FF0000\')\" onmouseout=\"UnTip()\"";
		}

	// Each block defines a global as the quoted string 'true' or 'false', so client code has to
	// compare with 'true'; 'false' is a non-empty string and counts as truthy in JavaScript.
	if(ClientUtil.isSlave()) {
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	} else {
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isSlaveServer()) {
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	} else {
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
        if(ClientUtil.isMSSQLSlave()) {
          out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
        } else {
          out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
      out.write('\n');
        if(ClientUtil.isPGSQLSlave()) {
          out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
        } else {
          out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        }

      // Outer table with two 34% columns; the first holds the all-requirements entry and
      // requirements 2, 3 and 7, each in a 95px-high row.
      out.write("\n\n <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\">\n  <tr>\n    <td width=\"34%\" align=\"left\" valign=\"top\" class=\"report_vline\">\n\t<div class=\"report_subheading\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Requirementwise_PCI_Reports") );
      out.write("</div>\n\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" style=\"margin-top:20px;\">\n<tr>\n  <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      // centrePopup receives the report URL, a window name, width 950, height 610 and two more
      // flags; VIEWNAME in the URL picks which report opens.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n\n  <td align=\"left\" valign=\"top\">\n  <div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciReport','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.All_Requirements") );
      out.write("</a></div>\n  <div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_all_PCI_DSS") );
      out.write("</div>\n  <div class=\"report_info\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciReport','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a> | <a href=\"");
      // The same isSlave() check decides each schedule link: in slave mode the href only calls
      // showSlaveMessage; otherwise it loads ScheduleReport into PassTrixMain_CONTENTAREA, passing
      // VIEWNAME and reportType, here PciReport and ALLSECTION.
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PciReport&reportType=ALLSECTION','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      out.write("</a> </div>\n  </td>                                                                                                        </tr>\n     <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement2','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Requirement_2") );
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_PCI_DSS_section_2") );
      out.write("</div>\n\t<div class=\"report_info\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement2','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a> | <a href=\"");
      // The schedule link names Requirement2Report with reportType SECTION2, while the generate
      // link above opens PciRequirement2, so each section is named differently for generating and
      // for scheduling.
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=Requirement2Report&reportType=SECTION2','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement3','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3") );
      out.write("</a></div>\n\n\t<div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_PCI_DSS_section_3") );
      out.write("</div>\n\t\t<div class=\"report_info\" > <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement3','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a>  | <a href=\"");
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=Requirement3Report&reportType=SECTION3','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      out.write("</a></div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement7','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Requirement_7") );
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_PCI_DSS_section_7") );
      out.write("</div>\n\n\t<div class=\"report_info\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement7','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a>  | <a href=\"");
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=Requirement7Report&reportType=SECTION7','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      // Closes the first column and opens the second, pushed down 40px, which holds requirements
      // 8, 10 and 12.
      out.write("</a></div>\n\t</td>\n  </tr>\n  </table>\n  </td>\n  <td width=\"34%\" align=\"left\" valign=\"top\">\n  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" style=\"margin-top:40px;\">\n<tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement8','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Requirement_8") );
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_PCI_DSS_section_8") );
      out.write("</div>\n\n\t<div class=\"report_info\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement8','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a> | <a href=\"");
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=Requirement8Report&reportType=SECTION8','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement10','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Requirement_10") );
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_PCI_DSS_section_10") );
      out.write("</div>\n\t\t<div class=\"report_info\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement10','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a> | <a href=\"");
      // Following the same pattern, requirement 10 schedules Requirement10Report with reportType
      // SECTION10.
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=Requirement10Report&reportType=SECTION10','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n  <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print( contentAreaID );
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n\n  <td align=\"left\" valign=\"top\">\n  <div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement12','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Requirement_12") );
      out.write("</a></div>\n  <div class=\"report_info\" style=\"margin-top:10px;margin-bottom:10px\">");
      out.print( I18N.getMsg("jsp.reports.PciChooseSection.Report_covering_PCI_DSS_section") );
      out.write("</div>\n  <div class=\"report_info\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PciRequirement12','passrep',950,610,'yes',1);\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report") );
      out.write("</a> | <a href=\"");
      out.print(ClientUtil.isSlave()?"javascript:showSlaveMessage()":"javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=Requirement12Report&reportType=SECTION12','ScheduleReport');");
      out.write("\"> ");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report") );
      // Closes the inner table, the second column and the outer table; nothing else is written on
      // success.
      out.write("</a> </div>\n  </td>                                                                                                        </tr>\n</table>\n\n\t</td>\n  </tr>\n</table>\n\n\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed, so a page that deliberately stops rendering ends without
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the buffered remainder is flushed; if not, it is
        // discarded so an error page can start from an empty buffer.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to its standard exception handling; without one,
        // because setup itself failed, it is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after success, after a handled error and after the 405-free path alike, so the page
      // context obtained above is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
