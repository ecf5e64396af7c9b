/*
 * Renders a compliance report page as HTML. Each request goes through _jspService, which rejects
 * methods other than GET, POST and HEAD, records the PERSONALIZE choice in the session and writes
 * script flags for the slave state. It then computes resource, user and password counts and a
 * risk-meter percentage, picks spreadsheet, PDF and mail targets by exact match on the current
 * view name, and writes the header, description, contact details and executive summary. Charts and
 * six collapsible requirement sections come from ShowViewTag handlers taken from two pools that
 * _jspInit creates and _jspDestroy releases; each _jspx_meth helper renders one tag and returns
 * true when the rest of the page must be skipped. Last, it reads violation counts from named view
 * contexts and writes a script that posts them to allSectionViolationChart.cc; the page context
 * obtained at the start is released in a finally block on every exit.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class for the report page. Every per-request value is a local of _jspService, and the
 * instance fields are assigned only in _jspInit. The two interfaces supply getDependants,
 * getPackageImports and getClassImports, which hand the container the static tables filled below.
 */
public final class PciReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Single factory shared by all instances. _jspService gets and releases the page context through
   * it, and _jspInit uses it to reach the application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block below. getDependants returns this same map instance rather
   * than a copy, so anything that changes the returned map changes it for every caller.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Fragments included into this page, each with its last-modified value. The container compares
    // these values to decide whether the page must be reloaded after an include changes.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Imports reported through getPackageImports and getClassImports. The container uses them to
   * resolve unqualified class names in expressions.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Both sets are built once when the class loads, and nothing in this class adds to them
    // afterwards. Package entries name whole packages; class entries name single fully qualified
    // classes.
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
    // Entries here are fully qualified class names, unlike the package names above, so each one
    // makes a single class visible by its short name.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Handlers used with viewParams and handlers used without them are kept in separate pools, so a
   * pooled handler is only reused with the same attribute set. Each handler has to be returned
   * with reuse to the pool it came from.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody;
  /**
   * Used by the two showView tags that set only a view name, the user type chart and the
   * compliance-at-a-glance list. The other pool serves the resource type chart and the six
   * requirement sections.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ClientFramework_ShowView_viewName_nobody;

  /**
   * Set in _jspInit from the JSP application context of this servlet's ServletContext.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit from this servlet's configuration.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so the result reflects whatever the static block put in it and
   * is shared with every other caller.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static package set directly; callers receive the shared instance.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class set directly; callers receive the shared instance.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Replaces the five characters that matter in element content and quoted attributes (&, <, >, "
   * and ') with entities, and passes every other character through unchanged, including newlines.
   * Each character is handled once, so an existing entity such as &amp; is escaped again. The
   * builder starts at the input length and grows as entities are added. A null argument throws
   * NullPointerException.
   */
  private static String escapeHtml(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    // Works one char at a time, so a surrogate pair passes through as two chars and is never split
    // or altered, because neither half matches a case.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // For example, A&B<C"D becomes A&amp;B&lt;C&quot;D: the three special characters grow from
      // one char each to five, four and six chars.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote gets the numeric entity &#39; because it has no named entity in every
        // HTML version.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    // An empty input returns an empty string, since the loop never runs.
    return sb.toString();
  }

  /**
   * Both pools are built from this servlet's configuration before any request is served.
   */
  public void _jspInit() {
    // Two separate pools are made from the same configuration. Each pool hands out only the
    // handlers returned to it, so mixing them up would give a handler whose viewParams were set
    // for another tag.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ClientFramework_ShowView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Resolved once here from the servlet context and kept for the life of the instance.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // The instance manager is tied to this servlet's configuration and taken once at init.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the page is taken out of service.
   */
  public void _jspDestroy() {
    // Releases both pools. The order does not matter, since the pools share nothing.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.release();
    _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.release();
  }

  /**
   * Writes the whole report for one request. Control runs top to bottom through the try block; a
   * tag that asks to skip the page makes it return early, and the finally block releases the page
   * context on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    // Stays null until the page context supplies a session, so a request rejected by the method
    // check never touches the session.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // A second reference to the writer, kept so the catch block can reach the page's own writer
    // and its buffer.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Declared outside the try so the catch and finally blocks can see it; it stays null when the
    // failure comes before the page context is made.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The method is read once and compared with exact, case-sensitive strings, so a lowercase
      // "get" would be rejected.
      final java.lang.String _jspx_method = request.getMethod();
      // Any method other than GET, POST or HEAD gets a 405 and nothing else runs. The exception is
      // error dispatch, so an error page can still be rendered for a request made with another
      // method.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
        // The error is sent and the method returns before any content type or page context exists;
        // the finally block still runs.
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
      // The content type is set before the page context and writer are created, so it is in place
      // before the first byte is buffered.
      response.setContentType("text/html");
      // Page context with no error page, a session, an 8192-character buffer and auto-flush.
      // Because a session is requested here, the session.setAttribute calls below always have one
      // to write to.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      // pageContext is final and can only be assigned once inside the try, so this copy is what
      // the catch and finally blocks use.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // All later output goes through this buffered writer. With the 8192-character buffer and
      // auto-flush, output past the buffer size is sent out and the response becomes committed.
      out = pageContext.getOut();
      _jspx_out = out;

      // Literal whitespace and an HTML comment are written before any logic runs, so the buffer is
      // never empty when later steps fail.
      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

      // The request must carry a ViewContext under VIEW_CTX. It is dereferenced at once, so
      // without it the page fails before any report content is written.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");//No i18n
      // getUniqueId is called on the attribute straight away; this is the point where a missing
      // VIEW_CTX attribute fails.
      String uniqueId = viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");//No i18n
      String referenceId = viewContext.getReferenceId();//NO I18N
    
      // Only the exact, case-sensitive values TRUE and FALSE change the session flag. Any other
      // value, or no parameter at all, leaves the earlier setting in place.
      if((request.getParameter("PERSONALIZE") != null)&&(request.getParameter("PERSONALIZE").equals("TRUE")))//NO I18N
      {
      	// getParameter is called again inside the test, so the same value is read twice. A
      	// repeated parameter gives its first value both times.
      	session.setAttribute("PERSONALIZE","TRUE");//NO I18N
      }
      // The two tests exclude each other because a single value cannot equal both TRUE and FALSE,
      // so at most one setAttribute runs per request.
      if((request.getParameter("PERSONALIZE") != null)&&(request.getParameter("PERSONALIZE").equals("FALSE")))//NO I18N
      {
      	session.setAttribute("PERSONALIZE","FALSE");//NO I18N
      }
    
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
    // Needs an authenticated request: getUserPrincipal returns null without one, and calling
    // getName on it throws, sending control to the catch block.
    String userid=request.getUserPrincipal().getName();
      // The default is THEME_DIR joined to an empty string, so a missing attribute becomes the
      // text "null" rather than a null reference. Once css.path exists it is read from the
      // JVM-wide system properties, so every request on this server uses that one value, whatever
      // its own THEME_DIR.
      String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR")); //No i18n

      // Only the first request that reaches this line stores its theme directory. This page never
      // overwrites the property after that.
      if(System.getProperty("css.path")== null )
      {
      System.setProperty("css.path", csspath);
      }
      // Defaults for a server that is not a slave: a real submit button, no tooltip, and the
      // normal style classes.
      String submitType="submit";
      String slaveTitle="";
      String submitClass="save_btn";
      String nextClass="next_spl";
      // Either slave condition switches all four values at once. The second operand is read
      // without parentheses, unlike the isMSSQLSlave() call further down.
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){

       submitType="button";
       // slaveTitle is a ready-made attribute string with mouseover and mouseout handlers. The
       // localized message goes inside single quotes in the Tip call, with red text and border on
       // a white background.
       slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
       submitClass="save_btn_disabled";
       nextClass="nextd_spl";
      }

        
     // The slave flags reach the browser as the strings 'true' and 'false', not booleans, so
     // client script has to compare them as text.
     if(ClientUtil.isSlave())
   {
      // Each flag gets its own script block and global variable, so client code can test any one
      // of them without the others.
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
   }
 else
   {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
   }
      out.write('\n');
     // isSlaveServer is checked separately from isSlave, so the two variables written to the page
     // can differ.
     if(ClientUtil.isSlaveServer())
   {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
   }
 else
   {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   }
      out.write('\n');
     // The MSSQL and PGSQL flags are read through their own methods and written as separate
     // variables.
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
      // Ends the flag scripts before the report data is computed.
      out.write("\n\n ");
 	

	// The ids stay 0 and the dates stay empty, so every link below that embeds them carries "0"
	// and blank dates. For example, the UserReport spreadsheet link becomes
	// XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=.
	Long templateId = new Long(0);
	// The page title is the PCI compliance title whatever the view name turns out to be.
	String reportType = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
	String stDate = "";
	String enDate = "";
	// These counts are fetched fresh on each request and printed as plain integers in the
	// executive summary.
	int noOfResources=PMPUtils.getNumberOfResources();
	int noOfPasswords=PMPUtils.getNumberOfPasswords();
	int noOfUsers=PMPUtils.getNumberOfUsers();
	// The resource type count comes from PMPNotificationUtils, not PMPUtils like the three counts
	// above it.
	int noOfTypes=PMPNotificationUtils.getNumberOfUsedResourceTypes();
	Long usrId = new Long(0);
	// Gives "USERID=0", which is passed as the view parameters of the resource type chart.
	String param = "USERID="+usrId;
	// Configuration values for the contact information table; both are HTML-escaped and have their
	// newlines turned into <br> when printed.
	String createdBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY");
	String createdFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR");
	// Feeds the risk meter. It is the numerator of the percentage, measured against noOfPasswords.
	int violatedAccIdsCount = PMPReportUtils.getPMPPCIViolatedAccCount();
	// Stays 0 when there are no passwords, which also makes graphpercent 0.
	int riskmeterpercent=0;
	// With no passwords the meter stays at 0 instead of dividing by zero.
	if (noOfPasswords!=0){
	// Integer percentage of passwords in violation, truncated toward zero. For example, 37
	// violations out of 150 passwords gives 3700 / 150 = 24. The multiply comes before the divide
	// so that small ratios do not collapse to 0. The product stays within int only while the
	// violation count is below 21,474,837.
	riskmeterpercent = (violatedAccIdsCount * 100)/noOfPasswords;
	}
	
	// Scales the percentage onto 0..360 and uses it as the pixel offset of the risk meter
	// background printed further down. For example, 24 * 360 = 8640, and / 100 gives 86; 100% maps
	// to 360 and 0% to 0.
	int graphpercent = (riskmeterpercent*360)/100;
    
      // showingDiv relies on exactly six sections with ids passview1..6, passimg1..6, tdclass1..6
      // and td2class1..6. A seventh section needs a higher loop bound or it never opens, and a
      // missing id makes the loop fail on a null element. A click toggles the chosen section and
      // collapses all the others, so at most one is open at a time.
      out.write("\n\n<style>\n .border_bottom{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-bottom :4px solid #e2edf8;\n\tmargin-top: 2px;\n\tmargin-bottom: 2px;\n}\n .border_box_grey{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-top :1px solid #e8e8e8;\n    border-left :1px solid #e8e8e8;\n    border-right :3px solid #e8e8e8;\n    border-bottom :3px solid #e8e8e8;\n\tmargin-top: 1px;\n\tmargin-bottom: 2px;\n}\n\nh2.before {\n\tpage-break-before: always\n}\n\nh2.after {\n\tpage-break-after: always\n}\n.reportLayoutSpace{\n width:98%;\n margin-left:20px;\n margin-top: 4px;\n margin-bottom: 0px;\n}\nhtml> body .reportLayoutSpace{\n width:auto;\n margin-right:20px;\n}\n</style>\n<script>\nfunction showingDiv(str)\n{\n    for(i=1;i<=6;i++)\n    {\n\n        var val1=\"passview\"+i;//NO I18N\n        var val2=\"passimg\"+i;//NO I18N\n        var val3=\"tdclass\"+i;//NO I18N\n        var val4=\"td2class\"+i;//NO I18N\n        var elm=document.getElementById(val1);\n        var img=document.getElementById(val2);\n        var clas = document.getElementById(val3);\n        var clas2 = document.getElementById(val4);\n");
      out.write("        var elm1=elm.className;\n        if(str==i)\n        {\n            if(elm1 == \"hide\"){\n                elm.className=\"show\";\n                img.src=\"");
      // csspath is printed straight into a script string, so the image URL is csspath followed by
      // /images/pci_minus.gif; with a csspath of /t the src becomes /t/images/pci_minus.gif.
      out.print(csspath);
      out.write("/images/pci_minus.gif\";\n                clas.className=\"toggleBand bandtxt\";\n                clas2.className=\"toggleBand bandtxt\";\n            }\n            if(elm1 == \"show\"){\n                elm.className=\"hide\";\n                img.src=\"");
      // Collapsing an open section swaps back to the plus icon and restores the sectionhead1 style
      // on both header cells.
      out.print(csspath);
      out.write("/images/pci_plus.gif\";\n                clas.className=\"sectionhead1 bandtxt\";\n                clas2.className=\"sectionhead1 bandtxt\";\n            }\n        }\n        else\n        {\n            elm.className=\"hide\";\n            img.src=\"");
      // Sections other than the clicked one are always reset to hidden with the plus icon,
      // whatever their previous state.
      out.print(csspath);
      // Closes the script. The style block above gives page-break classes for h2 and a layout
      // width that switches to auto in browsers that understand the child selector.
      out.write("/images/pci_plus.gif\";\n            clas.className=\"sectionhead1 bandtxt\";\n            clas2.className=\"sectionhead1 bandtxt\";\n        }\n\n    }\n}\n</script>\n\n\n");
      out.write('\n');

	// The view name decides which export, PDF and mail targets are built below. The comparisons
	// are exact and case-sensitive.
	String viewType = viewContext.getModel().getViewName();
	
	// Defaults used when the view name matches no branch below: both export links point to "#" and
	// the mail URI stays empty.
	String link="#";
	String xlslink = "#";
    String mailUri = "";
	// Generic mail title used when no branch below sets a more specific one.
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	// The logo file name is later joined to the fixed path /themes/passtrix/images/ in the logo
	// img tag.
	String filename = MSPUtil.getLogoFileName();
	
    // Each of these is a name=value pair with an audit constant as its value. The ISO and NERC
    // spreadsheet links below join them with "&".
    String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
    String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
    String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
    String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;	
        
	if(viewType.equals("PasswordNotShared"))
	{
		// The spreadsheet, PDF and mail targets all name the same view. Only the mail URI carries
		// localized text, the subject.
		xlslink = "XlsPassDashBrdUnsharedDetails.xls"+"?VIEWNAME=PasswordNotShared";		
		link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
    	    mailUri ="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
	else if(viewType.equals("UserReport"))
	{
		xlslink = "XlsUserReport.xls"+"?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;		
		link="UserReport.pdf"+"?USERID="+templateId+"&fileName=UserReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
	}
	else if(viewType.equals("ResourceReportView"))
	{
		// Same zero-id and blank-date pattern as the user report, with RESOURCEID in place of
		// USERID, giving XlsResourceReport.xls?RESOURCEID=0&START_DATE=&END_DATE=.
		xlslink = "XlsResourceReport.xls"+"?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;		
		link="ResourceReportView.pdf"+"?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
	    mailUri ="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
	}
	else if(viewType.equals("PasswordActivityReport"))
	{
		// This spreadsheet link has no query string; the PDF link carries only its file name.
		xlslink = "XlsPassActivityReports.xls";		
		link = "PasswordActivityReport.pdf"+"?fileName=PasswordActivityReport.pdf";
	  	mailUri ="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
	}
	else if(viewType.equals("UserActivityReport"))
	{
		// The spreadsheet link has no parameters, while the PDF link fixes both activity windows
		// at 5 days, written as separate string pieces.
		xlslink = "UserActivityUserList.xls";		
		link = "UserActivityReport.pdf"+"?USERACTDAYS="+"5"+"&USERGRPACTDAYS="+"5"+"&fileName=UserActivityReport.pdf";
	  	mailUri ="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
	}
	else if(viewType.equals("ExecutiveReport"))
	{
		// Every day window in this link is fixed at 5.
		link="ExecutiveReport.pdf"+"?PASSRETDAYS="+"5"+"&PASSMODDAYS="+"5"+"&USERACTDAYS="+"5"+"&USERGRPACTDAYS="+"5"+"&fileName=ExecutiveReport.pdf";
	  	mailUri ="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
	}
	else if(viewType.equals("ResGrpReport"))
	{
		// Both group ids in the spreadsheet link come from templateId, giving
		// XlsResourceGroupReport.xls?RESGRPID=0&GROUPID=0. The PDF and mail targets carry only
		// RESGRPID.
		xlslink = "XlsResourceGroupReport.xls"+"?RESGRPID="+templateId+"&GROUPID="+templateId;		
		link="ResGrpReport.pdf"+"?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
	}
	else if(viewType.equals("UserGrpReport"))
	{
		// The spreadsheet link sends the id under two names, USRGRPID and USERGRPID, both 0; the
		// PDF and mail targets use only USERGRPID.
		xlslink = "XlsUserGroupReport.xls"+"?USRGRPID="+templateId+"&USERGRPID="+templateId;		
		link="UserGrpReport.pdf"+"?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
	}
	else if(viewType.equals("PasswordIntegrityReport"))
	{
		xlslink = "XlsPassIntegrityReports.xls";		
		link = "PasswordIntegrityReport.pdf"+"?fileName=PasswordIntegrityReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
	}
	else if(viewType.equals("PasswordDistributionReport"))
	{
		xlslink = "SXlsUsersPasswordList.xls";		
		link = "PasswordDistributionReport.pdf"+"?fileName=PasswordDistributionReport.pdf";
		// The REPORTTYPE value here contains a space, and it is printed as written into the page.
		mailUri ="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
	}
	else if(viewType.equals("PasswordComplianceReport"))
	{
		xlslink = "XlsPasswordCompliance.xls";
		link = "PasswordComplianceReport.pdf"+"?fileName=PasswordComplianceReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
	}
	else if(viewType.equals("PasswordExpiryReport"))
	{
		xlslink = "XlsPassExpiryReports.xls";		
		link = "PasswordExpiryReport.pdf"+"?fileName=PasswordExpiryReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
	}	
	else if(viewType.equals("UserAccessReport"))
	{
		xlslink = "XlsUserAccessReport.xls";		
		// Same fixed 5-day windows as the user activity PDF link, written as one literal string.
		link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
	}
        else if(viewType.equals("PciRequirement2"))
	{
		// The PCI requirement branches all share one mail title key; only the view name, file
		// names and subject key differ between them.
		xlslink = "XlsRequirement2.xls";		
		 link = "PciRequirement2.pdf"+"?fileName=PCISection2.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement3"))
	{
		xlslink = "XlsRequirement3.xls";		
		 link = "PciRequirement3.pdf"+"?fileName=PCISection3.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement7"))
	{
		xlslink = "XlsRequirement7.xls";		
		 link = "PciRequirement7.pdf"+"?fileName=PCISection7.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement8"))
	{
		xlslink = "XlsRequirement8.xls";		
		 link = "PciRequirement8.pdf"+"?fileName=PCISection8.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement10"))
	{
		xlslink = "XlsRequirement10.xls";		
		 link = "PciRequirement10.pdf"+"?fileName=PCISection10.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}		
	
	else if(viewType.equals("PciRequirement12"))
	{
		// Gives XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE=&END_DATE=, with the space
		// in the operation type kept as is and both dates blank.
		xlslink = "XlsRequirement12.xls"+"?OPRTYPE=Account Added"+"&START_DATE="+stDate+"&END_DATE="+enDate;		
		 link = "PciRequirement12.pdf"+"?fileName=PCISection12.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciReport"))
	{
		// The branch for the combined report: spreadsheet link with no parameters, PCIReport.pdf
		// as the PDF file name, and the combined compliance subject.
		xlslink = "XlsPciReport.xls" ;		
		link = "PciReport.pdf"+"?fileName=PCIReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement"))
	{
		// Joins three of the four audit pairs with "&", giving
		// XlsISO27001Requirement.xls?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=..., each value
		// an AuditConstants entry.
		xlslink = "XlsISO27001Requirement.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted ;		
		link = "ISO27001Requirement.pdf"+"?fileName=ISO27001.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
        else if(viewType.equals("ISO27001Requirement9_1"))
	{
		// This ISO section's spreadsheet link carries no audit pairs, unlike the overall ISO link
		// and section 9_2.
		xlslink = "XlsISO27001Requirement9_1.xls";		
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_2"))
	{
		xlslink = "XlsISO27001Requirement9_2.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted ;
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_3"))
	{
		// Only the PDF and mail targets are set, so xlslink stays "#"; that is why this view name
		// appears in the spreadsheet-link condition further down.
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_4"))
	{
		xlslink = "XlsISO27001Requirement9_4.xls";		
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("NERCRequirement"))
	{
		// The NERC links reuse the same three audit pairs as the ISO links.
		xlslink = "XlsNERCRequirement.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;		
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
		 mailUri ="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
    	// Uses the same message key for the mail title as for the subject, unlike the PCI and ISO
    	// branches.
    	mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
	}
	else if(viewType.equals("NERCRequirement_004"))
	{
		xlslink = "XlsNERC_CIP-004-3a.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		 mailUri ="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
	}
	else if(viewType.equals("NERCRequirement_005"))
	{
		xlslink = "XlsNERC_CIP-005-3a.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		 mailUri ="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
	}
	else if(viewType.equals("NERCRequirement_007"))
	{
		// Section 007's spreadsheet link has no audit pairs, while sections 004 and 005 carry
		// them.
		xlslink = "XlsNERC_CIP-007-3a.xls";		
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		 mailUri ="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
	}
	else if(viewType.equals("ResourceNotInGroupReport"))
	{
		xlslink = "SXlsResourceNotInResourceGroup.xls";		
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
		 // The mail title falls back to the PCI compliance title for this view.
		 mailUri ="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("AccessControlReport"))
	{
		// Every window in this link is fixed at 30.
		xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
		link = "AccessControlReport.pdf"+"?fileName=AccessControlReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
	}
	else if(viewType.equals("LandingServerReport"))
	{
		// The landing server id also comes from templateId, so every target gets
		// LANDINGSERVERID=0.
		xlslink = "XlsLandingServerReport.xls"+"?LANDINGSERVERID="+templateId;
		link="LandingServerReport.pdf"+"?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
		mailUri ="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
	}
	else if(viewType.equals("UsersNotInAnyUserGroup")){
		// Only the PDF link is set for this view; xlslink stays "#" and mailUri stays empty, and
		// the conditions further down hide those links for it.
		link="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
	}

	
    
      // sendMail and the mail link further down open the same mini dialog, 430 wide, with the same
      // URI and title.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      // mailUri goes in as the first argument inside single quotes; the second argument is the
      // text title= followed by the localized title.
      out.print( mailUri );
      out.write("','title=");
      out.print(mailTitle );
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      // The success notice starts with class hide, so nothing is shown until script elsewhere
      // changes its class.
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      // The logo file name is joined directly to the fixed image directory, and the image is
      // forced to 210 by 50 pixels.
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
 // The spreadsheet link is left out only for the views whose branch above sets no xlslink. A new
 // branch without an xlslink must be added to this condition, or its link points to "#".
 if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){ 
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      // For a view with no matching branch that still passes the condition above, this link is
      // "#".
      out.print(xlslink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
 } 
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      // The PDF link is written for every view; for a view name matching no branch it is "#".
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
 // UsersNotInAnyUserGroup is the one branch that leaves mailUri empty, so its mail link is left
 // out here.
 if(!viewType.equals("UsersNotInAnyUserGroup")){ 
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      // Same URI and title as sendMail, written inline in a javascript: link.
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n\t<span> | </span>\n   ");
 } 
      out.write("\n\t<img src=\"");
      out.print(csspath);
      // Printing goes through the browser's own window.print, so the printed page follows the
      // page-break classes in the style block.
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      // Always the PCI compliance title set earlier, not a title from the view-name branches.
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The pattern gives the abbreviated weekday, day of month without padding, abbreviated
      // month, four-digit year and 24-hour time.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      // The two HTML comments mark the report area but enclose no content themselves.
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      out.write('\n');
      out.write('\n');

	// The requirement text defaults to the combined message. Each single-requirement view swaps in
	// its own message, which then fills the placeholder of the message printed in the description.
	String vType = viewContext.getModel().getViewName();
	String requirement = I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8");
	// Only PciRequirement2, 3, 7, 8, 10 and 12 are matched; every other view name, PciReport
	// included, keeps the combined message.
	if(vType.equals("PciRequirement2")) {
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered");
	}
	else if(vType.equals("PciRequirement3")) {
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered");
	}
	else if(vType.equals("PciRequirement7")) {
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered");
	}
	else if(vType.equals("PciRequirement8")) {
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered");
	}
	else if(vType.equals("PciRequirement10")) {
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered");
	}
	else if(vType.equals("PciRequirement12")) {
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered");
	}
    
      out.write("\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // The six list items below are fixed message keys and do not depend on the view name.
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_document_reports_the_violations"));
      out.write("\n</p>\n<ul>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Build_and_maintain_a_secure"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Protect_cardholder_data"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_vulnerability"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Implement_strong_access_control_measures"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Regularly_monitor_and_test_networks"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_information"));
      out.write("</li>\n</ul>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // requirement is passed as the only argument to this message, so the printed sentence
      // changes with the view name.
      out.print(I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in", new Object[]{requirement}));
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      // The disclaimer is two fixed paragraphs and does not depend on the view.
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on"));
      out.write("\n</p>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not"));
      out.write("\n</p>\n\n  \n  \n");
      out.write("\n<div style=\"margin-top:30px;\" ></div>\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information"));
      // Two half-width cells: the left one shows createdBy under Organization_Assessed and the
      // right one shows createdFor under Assessed_By.
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Escaping has to run before the newline replacement, because the other order would turn the
      // inserted <br> into &lt;br&gt;. The pattern "\\n" is the regex for a line feed, so each
      // stored line is shown on its own line; the carriage return of a CRLF pair passes through. A
      // null configuration value throws here, because escapeHtml reads its length.
      out.print(escapeHtml(createdBy).replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Same escape-then-break handling as createdBy; for example "A & B\nC" prints as A &amp;
      // B<br>C.
      out.print(escapeHtml(createdFor).replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n");
      out.write("<div class=\"report_subheading\" style=\"margin-top:20px;\">");
      out.print(I18N.getMsg("java.PciReportUtil.Executive_Summary"));
      // Left half of the executive summary: three label and value rows with a colon column between
      // them.
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\"  style=\"margin-top:10px;margin-bottom:10px;\">\n    <tr>\n      <td width=\"50%\" style=\"border-right:1px solid #f1f1f1;\">\n\t  <table width=\"100%\"  border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"margin-left:20px;\" class=\"report_sfont\">\n        <tr>\n          <td width=\"210\" align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("java.PciReportUtil.Number_of_Resources"));
      out.write(" </td>\n          <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n\n          <td align=\"left\" valign=\"middle\">");
      // Printed as a plain int with no formatting, so 1500 appears as 1500.
      out.print(noOfResources);
      out.write("</td>\n        </tr>\n        <tr>\n          <td width=\"210\" align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("java.PciReportUtil.Number_of_Users"));
      out.write(" </td>\n          <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n          <td align=\"left\" valign=\"middle\">");
      out.print(noOfUsers);
      out.write("</td>\n        </tr>\n          <tr>\n          <td width=\"210\" align=\"left\" valign=\"middle\">");
      out.print(I18N.getMsg("java.ReportUtil.Total_Number_of_Resource_Types"));
      out.write(" </td>\n          <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n          <td align=\"left\" valign=\"middle\">");
      out.print(noOfTypes);
      out.write("</td>\n        </tr>\n      </table>\n      </td>\n      <td width=\"50%\" style=\"border-right:1px solid #f1f1f1;\">\n      <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" style=\"margin-left:20px;\">\n      <tr class=\"report_sfont\">\n      <td ><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Passwords_not_in_compliance"));
      out.write(" </strong></td>\n      </tr>\n      <tr>\n      <td><div style='background:url(\"");
      // Context path and csspath are printed back to back, so the URL is context path + csspath +
      // /images/riskmeter_bg.gif; with a context path of /app and csspath /t it becomes
      // /app/t/images/riskmeter_bg.gif.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/riskmeter_bg.gif\") ");
      // graphpercent becomes the horizontal background position in pixels, followed by px.
      out.print(graphpercent);
      out.write("px;' class=\"risk_meter\">");
      // The meter text is the unscaled percentage, for example 24%, while the background moves by
      // the scaled value.
      out.print(riskmeterpercent);
      out.write("%</div></td>\n      </tr>\n      </table>\n      </td>\n    </tr>\n  </table>\n <div class=\"report_shading\"></div>\n  <div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type_Distribution"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      // Each chart sits in a four-row frame: a title band, a thin spacer row, the content row and
      // a bottom edge. Only the middle cell of the content row holds content.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type_Distribution"));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      //  client:showView
      ShowViewTag _jspx_th_ClientFramework_ShowView_0 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
      // The handler comes from the pool for tags that set viewParams and must go back to that same
      // pool on both paths below. A null parent marks it as a top-level tag.
      _jspx_th_ClientFramework_ShowView_0.setPageContext(_jspx_page_context);
      _jspx_th_ClientFramework_ShowView_0.setParent(null);
      _jspx_th_ClientFramework_ShowView_0.setViewName("UserResTypeDistribChart");
      _jspx_th_ClientFramework_ShowView_0.setViewParams(param);
      // The tag has no body, so the start result is not used; only doEndTag decides whether
      // rendering goes on.
      int _jspx_eval_ClientFramework_ShowView_0 = _jspx_th_ClientFramework_ShowView_0.doStartTag();
      // SKIP_PAGE ends the whole response here, after the handler has been returned to its pool.
      if (_jspx_th_ClientFramework_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_0);
        return;
      }
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_0);
      // The frame around the first chart is closed the same way as the others: side spacer, then
      // the bottom edge row.
      out.write("</div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      // Second framed block, built the same way as the first, with the user type chart in its
      // content cell.
      out.print(I18N.getMsg("java.ReportPdfViewer.User_Type_Distribution"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportPdfViewer.Users_Distribution_based_on_role"));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // A true result means a tag asked to skip the page, so nothing further is written and the
      // finally block releases the page context.
      if (_jspx_meth_ClientFramework_ShowView_1(_jspx_page_context))
        return;
      out.write("</div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      // Third framed block. Its content cell holds the placeholder div that the script at the end
      // of the page fills.
      out.print(I18N.getMsg("jsp.reports.PciReport.PCI_Requirement_Violation"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PciReport.Requirements_violated_distribution"));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      // The div first shows a processing notice. The script at the end of the page replaces its
      // content with the HTML returned by allSectionViolationChart.cc.
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td align=\"center\">\n            <div id=\"allsectionViolationChart\" style=\"float:right; background-color:#900; padding:3px 5px 3px 10px; color:#FFF; font:normal 11px Verdana, Geneva, sans-serif;\">");
      // The text combines the localized processing message with a blinking ellipsis until the
      // reply replaces it.
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing"));
      out.write("<blink>...</blink></div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.PciReportUtil.Compliance_at_a_Glance"));
      out.write("</div>\n<div>");
      // The compliance-at-a-glance list is rendered here, between the charts and the requirement
      // details.
      if (_jspx_meth_ClientFramework_ShowView_2(_jspx_page_context))
        return;
      // The empty h2 with class "before" starts the compliance details on a new printed page,
      // through the page-break-before rule in the style block.
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n<h2 class=\"before\" />\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.PciReport.PCI_Requirements_Compliance_Details"));
      // The sections below carry the ids numbered 1 to 6 that showingDiv walks. Each starts hidden
      // with the plus icon, which matches the state showingDiv expects when it toggles.
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td  align=\"left\" valign=\"top\" style=\"padding-top:10px;\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"border_bottom\">\n<tr>\n<td width=\"30\"  align=\"center\" class=\"sectionhead1\" id=\"tdclass1\" onClick=\"showingDiv('1');\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/pci_plus.gif\" id=\"passimg1\"></td>\n<td height=\"30\" onClick=\"showingDiv('1');\" class=\"sectionhead1 bandtxt\" id=\"td2class1\"> ");
      out.print(I18N.getMsg("jsp.reports.PciRequirement2.Requirement_2__Do_not"));
      out.write("</td>\n</tr>\n<tr><td colspan=\"2\">\n<div class=\"hide\" id=\"passview1\" style=\"padding-left:10px;padding-bottom:10px;padding-right:10px;\" >\n");
      // Each section's body is rendered on the server even though it starts hidden; toggling in
      // the browser only changes its class.
      if (_jspx_meth_ClientFramework_ShowView_3(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n<tr>\n<td  align=\"left\" valign=\"top\" style=\"padding-top:5px;\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"border_bottom\">\n<tr>\n<td class=\"sectionhead1\" width=\"30\" align=\"center\" onClick=\"showingDiv('2');\" id=\"tdclass2\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/pci_plus.gif\" id=\"passimg2\"></td>\n<td  height=\"30\" onClick=\"showingDiv('2');\"  class=\"sectionhead1 bandtxt\" id=\"td2class2\"> ");
      out.print(I18N.getMsg("jsp.reports.PciRequirement3.Requirement_3__Protect_stored"));
      out.write("</td>\n</tr>\n<tr><td colspan=\"2\">\n<div class=\"hide\" id=\"passview2\" style=\"padding-left:10px;padding-top:20px;padding-bottom:10px;padding-right:10px;\">\n");
      // Second section, ids ending in 2, holds the requirement 3 view.
      if (_jspx_meth_ClientFramework_ShowView_4(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n<tr>\n<td  align=\"left\" valign=\"top\" style=\"padding-top:5px;\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"border_bottom\">\n<tr>\n<td class=\"sectionhead1\" width=\"30\" align=\"center\" onClick=\"showingDiv('3');\" id=\"tdclass3\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/pci_plus.gif\" id=\"passimg3\"> </td>\n<td  height=\"30\" onClick=\"showingDiv('3');\" class=\"sectionhead1 bandtxt\" id=\"td2class3\"> ");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Requirement_7__Restrict_access"));
      out.write("</td>\n</tr>\n<tr><td colspan=\"2\">\n<div class=\"hide\" id=\"passview3\" style=\"padding-left:10px;padding-top:20px;padding-bottom:10px;padding-right:10px;\" >\n");
      // Third section, ids ending in 3, holds the requirement 7 view.
      if (_jspx_meth_ClientFramework_ShowView_5(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n<tr>\n<td  align=\"left\" valign=\"top\" style=\"padding-top:5px\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"border_bottom\">\n<tr>\n<td class=\"sectionhead1\" width=\"30\" align=\"center\"  onClick=\"showingDiv('4');\" id=\"tdclass4\"><img src=\"");
      out.print(csspath);
      out.write("/images/pci_plus.gif\" id=\"passimg4\"> </td><td  align=\"left\" height=\"30\" onClick=\"showingDiv('4');\" class=\"sectionhead1 bandtxt\" id=\"td2class4\"> ");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_8__Assign_a"));
      out.write("</td>\n</tr>\n<tr><td colspan=\"2\">\n<div class=\"hide\" id=\"passview4\" style=\"padding-left:10px;padding-top:20px;padding-bottom:10px;padding-right:10px;\" >\n");
      // Fourth section, ids ending in 4, holds the requirement 8 view.
      if (_jspx_meth_ClientFramework_ShowView_6(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n<tr>\n<td  align=\"left\" valign=\"top\" style=\"padding-top:5px\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"border_bottom\">\n<tr><td class=\"sectionhead1\" width=\"30\" align=\"center\" onClick=\"showingDiv('5');\" id=\"tdclass5\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/pci_plus.gif\" id=\"passimg5\">\n</td>\n<td  height=\"30\" onClick=\"showingDiv('5');\" class=\"sectionhead1 bandtxt\" id=\"td2class5\"> ");
      out.print(I18N.getMsg("jsp.reports.PciReport.Requirement_10__Track_and"));
      out.write("</td>\n</tr>\n<tr><td colspan=\"2\">\n<div class=\"hide\" id=\"passview5\" style=\"padding-left:10px;padding-top:20px;padding-bottom:10px;padding-right:10px;\" >\n");
      // Fifth section, ids ending in 5, holds the requirement 10 view.
      if (_jspx_meth_ClientFramework_ShowView_7(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n<tr>\n<td  align=\"left\" valign=\"top\" style=\"padding-top:5px;padding-bottom:20px;\">\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"border_bottom\">\n<tr>\n<td class=\"sectionhead1\" width=\"30\" align=\"center\" onClick=\"showingDiv('6');\" id=\"tdclass6\">\n<img src=\"");
      out.print(csspath);
      out.write("/images/pci_plus.gif\" id=\"passimg6\"></td>\n<td  height=\"30\" onClick=\"showingDiv('6');\" class=\"sectionhead1 bandtxt\" id=\"td2class6\">");
      out.print(I18N.getMsg("jsp.reports.PciReport.Requirement_12__Maintain_a"));
      out.write("</td>\n</tr>\n<tr><td colspan=\"2\">\n<div class=\"hide\" id=\"passview6\" style=\"padding-left:10px;padding-top:20px;padding-bottom:10px;padding-right:10px;\" >\n");
      // Sixth and last section, ids ending in 6, holds the requirement 12 view; its outer cell
      // adds bottom padding.
      if (_jspx_meth_ClientFramework_ShowView_8(_jspx_page_context))
        return;
      // Closes the sections table and every table and div still open from the description onward.
      out.write("\n</div>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n</div>\n");

	// The same string is given for both arguments. Each later call reassigns vc, so only the count
	// read right after it uses that context.
	ViewContext vc = ViewContext.getViewContext("PasswordsNotWithHistoryFour","PasswordsNotWithHistoryFour",request);
	// Each count is the _TL state parameter of the named view for this request. Integer.parseInt
	// throws NumberFormatException when the parameter is absent or is not a whole number, and the
	// page then goes to the exception handler at the end of _jspService.
	int passHisViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	vc = ViewContext.getViewContext("NonAlphaNumericPasswords","NonAlphaNumericPasswords",request);
	int alphaNumericViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	vc = ViewContext.getViewContext("PciPasswordLengthBelowLimit","PciPasswordLengthBelowLimit",request);
	int passLenghtViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	vc = ViewContext.getViewContext("UsersPasswordNotChanged","UsersPasswordNotChanged",request);
	int passNotChanged = Integer.parseInt((String)vc.getStateParameter("_TL"));

	vc = ViewContext.getViewContext("InactiveUserList","InactiveUserList",request);
	int inActiveUserViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	vc = ViewContext.getViewContext("TelnetPasswordChangeList","TelnetPasswordChangeList",request);
	int securePassResetViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	// Sum of the six counts read above; for example 1 + 0 + 2 + 0 + 3 + 1 gives 7.
	int section8Count = passHisViol+alphaNumericViol+passLenghtViol+passNotChanged+inActiveUserViol+securePassResetViol;
	
	vc = ViewContext.getViewContext("PasswordNotChangedList","PasswordNotChangedList",request);
	int passNotChangeViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	vc = ViewContext.getViewContext("PasswordSecureChangeList","PasswordSecureChangeList",request);
	int securePassChangeViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

	// Sum of the two password-change counts; for example 4 + 2 gives 6.
	int section2Count = passNotChangeViol+securePassChangeViol;

	// The audit purge count is taken directly from PMPReportUtils, not from a view's _TL
	// parameter.
	int section10Count = PMPReportUtils.getAuditPurgeViolation();
    
      // This script is written after the allsectionViolationChart div, so the element already
      // exists when the response comes back. All nine values are plain integers, so the parameter
      // string needs no encoding.
      out.write("\n<script>\nvar reqparams=\"passHisViol=");
      // The counts are written in the order they were read; the audit purge count goes last under
      // the name auditPurgeViol.
      out.print(passHisViol);
      out.write("&alphaNumericViol=");
      out.print(alphaNumericViol);
      out.write("&passLenghtViol=");
      out.print(passLenghtViol);
      out.write("&passNotChanged=");
      out.print(passNotChanged);
      out.write("&inActiveUserViol=");
      out.print(inActiveUserViol);
      out.write("&securePassResetViol=");
      out.print(securePassResetViol);
      out.write("&passNotChangeViol=");
      out.print(passNotChangeViol);
      out.write("&securePassChangeViol=");
      out.print(securePassChangeViol);
      out.write("&auditPurgeViol=");
      out.print(section10Count);
      // On success the reply's HTML is trimmed and written into the allsectionViolationChart div,
      // replacing the processing text.
      out.write("\";//NO I18N\nvar url = \"allSectionViolationChart.cc\";//NO I18N\nvar updateStatus = function(response,reqOptions)\n    {\n          var res = trim(response.getOnlyHtml());\n          document.getElementById(\"allsectionViolationChart\").innerHTML = res;\n  };\nAjaxAPI.sendRequest({URL:url,PARAMETERS:reqparams,ONSUCCESSFUNC:updateStatus});\n</script>\n  \n  \n");
    } catch (final java.lang.Throwable t) {
      // SkipPageException means a tag asked to end the page. It is swallowed and nothing more is
      // written.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // Resets out to the page's own writer before the buffer is checked below.
        out = _jspx_out;
        // Output that was already committed cannot be taken back, so it is flushed. Otherwise the
        // buffer is cleared so that the error page starts from empty output. An IOException in
        // this step is ignored so that the original error is still the one reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        // Without a page context, meaning the failure came before it was set up, the error is
        // wrapped in ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit from the try block, including the early returns taken when a tag skips
      // the page.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the UserTypeDistributionChart view with no parameters, using the pool for tags without
   * viewParams. Returns true when the tag asks to skip the rest of the page, and the caller then
   * returns at once.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_1(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    // The writer comes from the page context passed in, which is the same one _jspService writes
    // through.
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_1 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.get(ShowViewTag.class);
    // Taken from the pool for tags without viewParams, so only the page context, parent and view
    // name are set before use.
    _jspx_th_ClientFramework_ShowView_1.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_1.setParent(null);
    _jspx_th_ClientFramework_ShowView_1.setViewName("UserTypeDistributionChart");
    final int _jspx_eval_ClientFramework_ShowView_1 = _jspx_th_ClientFramework_ShowView_1.doStartTag();
    // The handler goes back to its pool before true is returned, so the pool keeps it on the skip
    // path as well.
    if (_jspx_th_ClientFramework_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_1);
      return true;
    }
    // Normal path: the handler is returned and false tells the caller to keep writing.
    _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_1);
    return false;
  }

  /**
   * Renders the AccountListForPCI view with no parameters. It follows the same skip-page rule: a
   * true result makes the caller stop writing.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_2(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_2 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.get(ShowViewTag.class);
    // Same steps as the user type chart helper, with the same pool.
    _jspx_th_ClientFramework_ShowView_2.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_2.setParent(null);
    // Its output fills the div under the Compliance at a Glance heading in _jspService.
    _jspx_th_ClientFramework_ShowView_2.setViewName("AccountListForPCI");
    final int _jspx_eval_ClientFramework_ShowView_2 = _jspx_th_ClientFramework_ShowView_2.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_2);
      return true;
    }
    _jspx_tagPool_ClientFramework_ShowView_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_2);
    return false;
  }

  /**
   * Renders the PciRequirement2 section with viewName=PciReport as its view parameters, using the
   * pool for tags that set viewParams. Returns true when the rest of the page must be skipped.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_3(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_3 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_ClientFramework_ShowView_3.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_3.setParent(null);
    // The output goes into the div with id passview1 in _jspService, which starts hidden.
    _jspx_th_ClientFramework_ShowView_3.setViewName("PciRequirement2");
    _jspx_th_ClientFramework_ShowView_3.setViewParams("viewName=PciReport");
    final int _jspx_eval_ClientFramework_ShowView_3 = _jspx_th_ClientFramework_ShowView_3.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_3);
      return true;
    }
    // Returned to the viewParams pool, the same pool it was taken from above.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_3);
    return false;
  }

  /**
   * Same as the requirement 2 section, for PciRequirement3.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_4(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_4 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_ClientFramework_ShowView_4.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_4.setParent(null);
    // The output goes into the div with id passview2.
    _jspx_th_ClientFramework_ShowView_4.setViewName("PciRequirement3");
    _jspx_th_ClientFramework_ShowView_4.setViewParams("viewName=PciReport");
    final int _jspx_eval_ClientFramework_ShowView_4 = _jspx_th_ClientFramework_ShowView_4.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_4);
      return true;
    }
    // Returned to the viewParams pool on the normal path.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_4);
    return false;
  }

  /**
   * Same as the requirement 2 section, for PciRequirement7.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_5(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_5 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_ClientFramework_ShowView_5.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_5.setParent(null);
    // The output goes into the div with id passview3.
    _jspx_th_ClientFramework_ShowView_5.setViewName("PciRequirement7");
    _jspx_th_ClientFramework_ShowView_5.setViewParams("viewName=PciReport");
    final int _jspx_eval_ClientFramework_ShowView_5 = _jspx_th_ClientFramework_ShowView_5.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_5);
      return true;
    }
    // Returned to the viewParams pool on the normal path.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_5);
    return false;
  }

  /**
   * Same as the requirement 2 section, for PciRequirement8.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_6(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_6 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_ClientFramework_ShowView_6.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_6.setParent(null);
    // The output goes into the div with id passview4.
    _jspx_th_ClientFramework_ShowView_6.setViewName("PciRequirement8");
    _jspx_th_ClientFramework_ShowView_6.setViewParams("viewName=PciReport");
    final int _jspx_eval_ClientFramework_ShowView_6 = _jspx_th_ClientFramework_ShowView_6.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_6);
      return true;
    }
    // Returned to the viewParams pool on the normal path.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_6);
    return false;
  }

  /**
   * Same as the requirement 2 section, for PciRequirement10.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_7(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_7 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_ClientFramework_ShowView_7.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_7.setParent(null);
    // The output goes into the div with id passview5.
    _jspx_th_ClientFramework_ShowView_7.setViewName("PciRequirement10");
    _jspx_th_ClientFramework_ShowView_7.setViewParams("viewName=PciReport");
    final int _jspx_eval_ClientFramework_ShowView_7 = _jspx_th_ClientFramework_ShowView_7.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_7);
      return true;
    }
    // Returned to the viewParams pool on the normal path.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_7);
    return false;
  }

  /**
   * Same as the requirement 2 section, for PciRequirement12.
   */
  private boolean _jspx_meth_ClientFramework_ShowView_8(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    final ShowViewTag _jspx_th_ClientFramework_ShowView_8 = (ShowViewTag) _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_ClientFramework_ShowView_8.setPageContext(_jspx_page_context);
    _jspx_th_ClientFramework_ShowView_8.setParent(null);
    // The output goes into the div with id passview6, the last section that showingDiv walks.
    _jspx_th_ClientFramework_ShowView_8.setViewName("PciRequirement12");
    _jspx_th_ClientFramework_ShowView_8.setViewParams("viewName=PciReport");
    final int _jspx_eval_ClientFramework_ShowView_8 = _jspx_th_ClientFramework_ShowView_8.doStartTag();
    if (_jspx_th_ClientFramework_ShowView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_8);
      return true;
    }
    // Returned to the viewParams pool; false lets _jspService go on to write the closing tables.
    _jspx_tagPool_ClientFramework_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_ClientFramework_ShowView_8);
    return false;
  }
}
