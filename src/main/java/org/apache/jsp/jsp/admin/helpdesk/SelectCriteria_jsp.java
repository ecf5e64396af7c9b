/*
 * Renders the help desk criteria table as an HTML fragment for the application named in the
 * appName request parameter. _jspService first checks the HTTP method, then records a PERSONALIZE
 * choice in the session and writes the slave-state script globals. It then loads the help desk
 * columns, the saved criteria and the custom field labels through HelpDeskUtil and PMPUtils. With
 * no saved criteria it writes one blank row; otherwise it writes one row per criterion with the
 * saved choices marked. Every control in a row shares a random numeric suffix, and encodeHtml and
 * encodeJsString escape stored values before they reach markup or script.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Servlet for this page: the container calls _jspInit once, then _jspService for each request.
 */
@SuppressWarnings({"unchecked","unused"})
public final class SelectCriteria_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  // Shared factory that hands out and reclaims the per-request PageContext in _jspService and
  // supplies the application context read in _jspInit.
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Included fragment paths, each mapped to a Long, filled once in the static block and returned
  // unchanged by getDependants so the container knows which includes this page depends on.
  private static Map<String, Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String, Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  // Package and class imports, filled once in the static block below and reported through
  // getPackageImports and getClassImports.
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  // Caches the EL expression factory and the instance manager from the servlet config; this runs
  // before any request is served, so getServletConfig is already set.
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  // Escapes the five HTML-special characters so a value can sit in element text or in a single- or
  // double-quoted attribute; every other character passes through. A null argument becomes the
  // text "null" through String.valueOf. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
  private static String encodeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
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

  private static String encodeJsString(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '@' || c == ' ') {
        sb.append(c);
      } else {
        // charAt walks UTF-16 units, so a character outside the basic plane is written as two
        // escapes, one for each surrogate.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405, except during an error dispatch, where
    // the page may be forwarded to under the original request's method.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-char output buffer and
      // autoflush on; because a session is required, session below is not null.
      PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

	
	
        // The caller must put a ViewContext on the request under VIEW_CTX before this page runs;
        // getUniqueId is called on it at once.
        ViewContext vc              = (ViewContext) request.getAttribute("VIEW_CTX");
        String uniqueViewId         = vc.getUniqueId();
        String themeDir             = (String)request.getAttribute("THEME_DIR");
       
        String referenceId          = vc.getReferenceId();
                
        // Only the exact, case-sensitive values TRUE and FALSE change the session flag; an absent
        // or different PERSONALIZE parameter leaves whatever the session already holds.
        if( request.getParameter("PERSONALIZE") != null && ( request.getParameter("PERSONALIZE")).equals("TRUE") ) {
        
            session.setAttribute( "PERSONALIZE", "TRUE" );
        }
            
        if( request.getParameter("PERSONALIZE") != null && ( request.getParameter("PERSONALIZE")).equals("FALSE") ) {
        
            session.setAttribute( "PERSONALIZE", "FALSE" );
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


	String cssfilePath ;
	String currentUserName = (String)request.getUserPrincipal().getName();
    // css.path is a JVM-wide system property: it defaults to this request's THEME_DIR, or to the
    // text "null" through string concatenation if that attribute is missing. The first request
    // that finds it unset stores its value, and every later request, from any session, reads that
    // stored value.
    cssfilePath = System.getProperty("css.path", ""+ (String)request.getAttribute("THEME_DIR") );	
    if ( System.getProperty("css.path") == null) {
	 	System.setProperty ("css.path", cssfilePath) ;
	 }	

	// Slave servers get disabled submit controls with a tooltip
	String eventType = "submit";
    String slaveString = "";
	String slaveClass = "save_btn";	

	String nextSplClass = "next_spl";
    if( (ClientUtil.isSlave()) || (ClientUtil.isMSSQLSlave) ) {
        eventType = "button";
        // Tooltip markup: the localised message is placed inside the single quotes of a Tip(...)
        // call in an onmouseover attribute, with red text and border on a white background;
        // onmouseout removes it.
        slaveString = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        slaveClass = "save_btn_disabled";	
		nextSplClass = "nextd_spl";
    }

      // Four separate slave checks are published to client script as the strings 'true' or
      // 'false', not booleans, each in its own script block, so scripts must compare against the
      // string.
      if ( ( (ClientUtil.isSlave()) ) ) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if ((ClientUtil.isSlaveServer())) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if ( ( (ClientUtil.isMSSQLSlave()) ) ) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if ( ( (ClientUtil.isPGSQLSlave()) ) ){
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');



    // appName picks the help desk whose columns and saved criteria are loaded; it is passed on
    // exactly as received, and may be null.
    String appName            = request.getParameter("appName");
    // Random row suffix from 1 to 900: 899 times a value in [0,1), plus 1, runs from 1.0 to just
    // under 900.0, which Math.round maps to 1..900. Every name and id in a row ends with this
    // value, so the fields of one row belong together when the form is read.
    Long rowID                = Math.round(899.0 * Math.random() + 1.0);

    Hashtable helpdeskColumns = new Hashtable();

    helpdeskColumns = HelpDeskUtil.getHelpDeskColumns(appName);

    // Each help desk column takes two keys, COLUMNID_n and COLUMNNAME_n, so half the entry count
    // is the column count; for example, 6 entries give columns 0 to 2, and integer division drops
    // any odd leftover.
    int helpdeskColumnsSize = helpdeskColumns.size()/2;
	Hashtable criteriaDetails = new Hashtable();

	// Custom field labels for resources and for accounts, keyed COLUMN_CHAR1..9, COLUMN_LONG1..4
	// and COLUMN_DATE1..4; only keys with a non-null label become options in the PMP column lists.
	HashMap resourceCustLabels   = PMPUtils.getResourceCustDetails(1L, true);
    HashMap accountCustLabels  =  PMPUtils.getAccountCustDetails(1L, true);
	int criteriaDetailsSize = 0;
	criteriaDetails = HelpDeskUtil.getHelpDeskCriteriaDetails(appName);
	// Six entries are counted per saved criterion, so 12 entries give two rows, read below through
	// the _0 and _1 key suffixes.
	criteriaDetailsSize = criteriaDetails.size()/6;

      out.write("\n\n");
      // Header row: a blank cell for the row label, then the column name, criteria, help desk and
      // match headings, then two blank cells above the add and remove buttons; the widths
      // 6+29+20+25+10+5+5 add up to 100%.
      out.write("<table border=\"0\" id=\"rowlist\" cellpadding=\"0\"  cellspacing=\"0\" class=\"tableComponent tcborder\" style=\"margin-left:5px;width:750px;\">\n    <tr align=\"left\" valign=\"middle\" style=\"background:#F9F9F9\" class=\"trheader_helpdesk\">\n        <td width=\"6%\">&nbsp;</td>\n        <td width=\"29%\" height=\"27\">");
      out.print(I18N.getMsg("jsp.admin.additionalfields.CustomFields.Column_Name"));
      out.write("</td>\n        <td width=\"20%\">");
      out.print(I18N.getMsg("jsp.customreport.CRSelectCriteriaTable.Criteria"));
      out.write("</td> \n        <td width=\"25%\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk"));
      out.write("</td> \n        <td width=\"10%\">");
      out.print(I18N.getMsg("jsp.customreport.CRSelectCriteriaTable.Match"));
      out.write("</td> \n        <td width=\"5%\">&nbsp;</td>\n        <td width=\"5%\">&nbsp;</td>\n    </tr>\n\t");
// With no saved criteria, one blank row labelled C1 is written with every select on its -1
// placeholder, so there is always a row to fill in. This row's id prefix is hdcriteria_, while
// saved rows use report_.
if(criteriaDetailsSize == 0){ /*this is to handle for no criteria*/
      out.write("\n    <tr id=\"hdcriteria_");
      out.print(rowID);
      out.write("\" valign=\"middle\">\n        <td style=\"padding-left:5px\" align='left' width=\"30\" id=\"criterClImg_");
      out.print(rowID);
      out.write("\"><span class=\"cc_bg_helpdesk\">C1</span></td>");
      out.write("\n        <td align='left' height=\"35\">\n            <select name=\"pmpColumn_");
      out.print(rowID);
      out.write("\" id=\"pmpColumn_");
      out.print(rowID);
      out.write("\" class=\"conditioncombo\" style=\"width:97%;\" onchange=\"javascript:changeHelpDeskCriteriaOptions(this);\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");
      // Fixed PMP column choices; LOGGEDINUSER and the Prefix@COLUMN strings are the values that
      // saved PMPCOLUMN_n entries are matched against when a saved row is shown.
      out.write("\n\t <option value=\"LOGGEDINUSER\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@RESOURCENAME\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@IPADDRESS\">");
      out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
      out.write("</option>\n\t <option value=\"Ptrx_Account@LOGINNAME\">");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
      out.write("</option>\n\t <option value=\"Ptrx_ResourceSystem@OPERATINGSYSTEM\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@RESOURCEDESC\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Description"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@DEPARTMENT\">");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@LOCATION\">");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@DOMAINNAME\">");
      out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
      out.write("</option>\n\t ");

		// Appends the resource custom fields in CHAR, LONG, DATE order, then the account fields in
		// the same order. The loop index becomes the suffix of the option value: a label stored
		// under COLUMN_CHAR3 yields Ptrx_Resource@COLUMN_CHAR3.
		for(int i = 1; i <= 9; i++)
		{
			if((String)resourceCustLabels.get("COLUMN_CHAR"+i) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Resource@COLUMN_CHAR");
      out.print(i);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)resourceCustLabels.get("COLUMN_CHAR"+i),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int i = 1; i <= 4; i++)
		{
			if((String)resourceCustLabels.get("COLUMN_LONG"+i) !=null )
			{	
		
      out.write("\n\t <option value=\"Ptrx_Resource@COLUMN_LONG");
      out.print(i);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)resourceCustLabels.get("COLUMN_LONG"+i),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int i = 1; i <= 4; i++)
		{
			if((String)resourceCustLabels.get("COLUMN_DATE"+i) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Resource@COLUMN_DATE");
      out.print(i);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)resourceCustLabels.get("COLUMN_DATE"+i),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int i = 1; i <= 9; i++)
		{
			if((String)accountCustLabels.get("COLUMN_CHAR"+i) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Account@COLUMN_CHAR");
      out.print(i);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)accountCustLabels.get("COLUMN_CHAR"+i),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int i = 1; i <= 4; i++)
		{
			if((String)accountCustLabels.get("COLUMN_LONG"+i) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Account@COLUMN_LONG");
      out.print(i);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)accountCustLabels.get("COLUMN_LONG"+i),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int i = 1; i <= 4; i++)
		{
			if((String)accountCustLabels.get("COLUMN_DATE"+i) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Account@COLUMN_DATE");
      out.print(i);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)accountCustLabels.get("COLUMN_DATE"+i),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
	
      out.write("     </select>\n        </td>\n        <td align='left' height=\"35\">\n            <select style=\"width:97%;\" id=\"selectCriteria_");
      out.print(rowID);
      out.write("\" class=\"smallbox\" name=\"selectCriteria_");
      out.print(rowID);
      out.write("\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Criteria"));
      out.write("</option> ");
      // A blank row offers only the six text operators; the comparison operators appear only for a
      // saved criterion that already uses one.
      out.write("\n                <option value=\"EQUAL\">is</option><option value=\"NOT_EQUAL\">is not</option><option value=\"CONTAINS\">contains</option><option value=\"NOT_CONTAINS\">not contains</option><option value=\"STARTS_WITH\">start with</option><option value=\"ENDS_WITH\">end with</option></select></td> ");
      out.write("\n        <td align='left' height=\"35\">\n            <select name=\"helpdeskColumn_");
      out.print(rowID);
      out.write("\" id=\"helpdeskColumn_");
      out.print(rowID);
      out.write("\" class=\"conditioncombo\" style=\"width:97%;\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");
      out.write("\n                ");

                // One option per help desk column: the value is the numeric COLUMNID_n and the
                // text is COLUMNNAME_n, HTML-encoded.
                for(int i=0;i<helpdeskColumnsSize;i++){
            
      out.write("\n                <option value=\"");
      out.print((Long)helpdeskColumns.get("COLUMNID_"+i));
      out.write('"');
      out.write('>');
      out.print(encodeHtml((String)helpdeskColumns.get("COLUMNNAME_"+i)));
      out.write("</option>\n                ");

                }
            
      // A new row starts with critDisplayId 0; saved rows carry their stored id instead.
      out.write("\n            </select>\n        </td>\n        <td width='60' height=\"35\" align='left'>\n            <input type=\"hidden\" value=\"0\" name=\"critDisplayId_");
      out.print(rowID);
      out.write("\" id=\"critDisplayId_");
      out.print(rowID);
      out.write("\"/>\n\n            <select name=\"matchType_");
      out.print(rowID);
      out.write("\" class='txtbox' id=\"matchType_");
      out.print(rowID);
      out.write("\" style='width: 55px;' onChange=\"updateCriteriaGrouping(this)\" >\n                <option selected value='and'>AND</option> ");
      out.write("\n                <option  value='or'>OR</option> ");
      // The + button passes its table row (the button's cell's parent) to addNewHelpDeskRow; the -
      // button passes the button itself to removeHelpDeskRowWithID.
      out.write("\n            </select>\n        </td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"+\" onclick=\"javascript:addNewHelpDeskRow(this.parentNode.parentNode);\" type=\"button\" class=\"btnRecommend\" value=\"+\" style=\"width:25;height:17px\"></td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"-\" onclick=\"javascript:removeHelpDeskRowWithID(this);\" type=\"button\" class=\"btnNormal\" value=\"-\" style=\"width:25;height:17px\"></td>\n         </tr>\n    </tr>\n    ");
} 
                     
    else
    {
       // One row per saved criterion, labelled C1, C2, … from i+1 and using the current rowID,
       // which is refreshed at the end of each pass.
       for(int i =0;i<criteriaDetailsSize;i++){
            String helpdeskColumn = (String) criteriaDetails.get("HELPDESKCOLUMN_"+i);
            String criterCl       = "C"+(i+1);
            
         
      out.write("\n    <tr id=\"report_");
      out.print(rowID);
      out.write("\" valign=\"middle\" >\n        <td style=\"padding-left:5px\" align='left' width=\"30\" id=\"criterClImg_");
      out.print(rowID);
      out.write("\"><span class=\"cc_bg_helpdesk\">");
      out.print(criterCl);
      // The saved PMP column is also written, HTML-encoded, as a value attribute on the select;
      // the script after the option list is what sets the select's value.
      out.write("</span></td>\n        <td height=\"35\" align='left'>\n            <select  style=\"width:97%;\" value=\"");
      out.print(encodeHtml(criteriaDetails.get("PMPCOLUMN_"+i)));
      out.write("\" name=\"pmpColumn_");
      out.print(rowID);
      out.write("\" id=\"pmpColumn_");
      out.print(rowID);
      out.write("\" class=\"conditioncombo\" onchange=\"javascript:changeHelpDeskCriteriaOptions(this);\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");
      out.write("\n\t <option value=\"LOGGEDINUSER\">");
      out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.PMPLoginName"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@RESOURCENAME\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@IPADDRESS\">");
      out.print(I18N.getMsg("java.ReportUtil.DNS_Name"));
      out.write("</option>\n\t <option value=\"Ptrx_Account@LOGINNAME\">");
      out.print(I18N.getMsg("java.CriteriaGroup.User_Account"));
      out.write("</option>\n\t <option value=\"Ptrx_ResourceSystem@OPERATINGSYSTEM\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@RESOURCEDESC\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Description"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@DEPARTMENT\">");
      out.print(I18N.getMsg("java.ReportUtil.Department"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@LOCATION\">");
      out.print(I18N.getMsg("java.ReportUtil.Location"));
      out.write("</option>\n\t <option value=\"Ptrx_Resource@DOMAINNAME\">");
      out.print(I18N.getMsg("java.PciReportUtil.Domain_Name"));
      out.write("</option>\n\t ");

		// Same custom field loops as the blank row, but indexed by j so that i still names the
		// criterion being drawn.
		for(int j = 1; j <= 9; j++)
		{
			if((String)resourceCustLabels.get("COLUMN_CHAR"+j) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Resource@COLUMN_CHAR");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)resourceCustLabels.get("COLUMN_CHAR"+j),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int j = 1; j <= 4; j++)
		{
			if((String)resourceCustLabels.get("COLUMN_LONG"+j) !=null )
			{	
		
      out.write("\n\t <option value=\"Ptrx_Resource@COLUMN_LONG");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)resourceCustLabels.get("COLUMN_LONG"+j),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int j = 1; j <= 4; j++)
		{
			if((String)resourceCustLabels.get("COLUMN_DATE"+j) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Resource@COLUMN_DATE");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)resourceCustLabels.get("COLUMN_DATE"+j),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int j = 1; j <= 9; j++)
		{
			if((String)accountCustLabels.get("COLUMN_CHAR"+j) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Account@COLUMN_CHAR");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)accountCustLabels.get("COLUMN_CHAR"+j),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int j = 1; j <= 4; j++)
		{
			if((String)accountCustLabels.get("COLUMN_LONG"+j) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Account@COLUMN_LONG");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)accountCustLabels.get("COLUMN_LONG"+j),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
		for(int j = 1; j <= 4; j++)
		{
			if((String)accountCustLabels.get("COLUMN_DATE"+j) !=null )
			{
		
      out.write("\n\t <option value=\"Ptrx_Account@COLUMN_DATE");
      out.print(j);
      out.write('"');
      out.write('>');
      out.print(ClientUtil.escapeChars((String)accountCustLabels.get("COLUMN_DATE"+j),"\\'"));
      out.write("</option>\n\t\t\t\t");
				}
		}
	
      // The inline script runs as soon as the parser reaches it, after the select is complete, and
      // sets its value to the saved PMP column. rowID is printed as a bare number, so
      // 'pmpColumn_'+123 joins into the element id, and encodeJsString keeps the saved key inside
      // the double-quoted literal.
      out.write("\n            </select>\n\t\t\t<script>\n\t\t\tdocument.getElementById('pmpColumn_'+");
      out.print(rowID);
      out.write(").value=\"");
      out.print(encodeJsString(criteriaDetails.get("PMPCOLUMN_"+i)));
      out.write("\"\n\t\t</script>\n       \n        </td>\n\t\t<td align='left' height=\"35\">\n            <input type=\"hidden\" value=\"");
 // Writes the stored CRITDISPLAYID_n when there is one, otherwise 0, the same default a blank row
 // uses.
 if((Long)criteriaDetails.get("CRITDISPLAYID_"+i)!= null) {
                out.print((Long)criteriaDetails.get("CRITDISPLAYID_"+i)); 
            }else{
            	out.write("0");
            }
      out.write("\" name=\"critDisplayId_");
      out.print(rowID);
      out.write("\" id=\"critDisplayId_");
      out.print(rowID);
      out.write("\"/>\n            <select style=\"width:97%;\" id=\"selectCriteria_");
      out.print(rowID);
      out.write("\" class=\"smallbox\" name=\"selectCriteria_");
      out.print(rowID);
      out.write("\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Criteria"));
      out.write("</option> ");
      out.write("\n                ");

            // The operator list depends on the saved operator, which must be non-null because
            // equals is called on it. Any of the four comparison operators shows only those four;
            // anything else shows the six text operators. Example: GREATER_THAN gives four options
            // with greater than selected, and CONTAINS gives six with contains selected.
            String selectCriteria2 = (String) criteriaDetails.get("SELECTCOLUMN_"+i); 
            if(selectCriteria2.equals("LESS_THAN")||selectCriteria2.equals("GREATER_THAN")||selectCriteria2.equals("LESS_THAN_EQUAL")||selectCriteria2.equals("GREATER_THAN_EQUAL")){
        
      out.write("\n                <option value=\"LESS_THAN\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("LESS_THAN")){ out.write(" selected"); }
      out.write(">less than</option><option value=\"GREATER_THAN\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("GREATER_THAN")){ out.write(" selected"); }
      out.write(">greater than</option><option value=\"LESS_THAN_EQUAL\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("LESS_THAN_EQUAL")){ out.write(" selected"); }
      out.write(">less or equal</option><option value=\"GREATER_THAN_EQUAL\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("GREATER_THAN_EQUAL")){ out.write(" selected"); }
      out.write(">greater or equal</option> ");
      out.write("\n                ");
}else{
            
      out.write("\n                <option value=\"EQUAL\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("EQUAL")){ out.write(" selected"); }
      out.write(">is</option><option value=\"NOT_EQUAL\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("NOT_EQUAL")){ out.write(" selected"); }
      out.write(">is not</option><option value=\"CONTAINS\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("CONTAINS")){ out.write(" selected"); }
      out.write(">contains</option><option value=\"NOT_CONTAINS\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("NOT_CONTAINS")){ out.write(" selected"); }
      out.write(">not contains</option><option value=\"STARTS_WITH\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("STARTS_WITH")){ out.write(" selected"); }
      out.write(">start with</option><option value=\"ENDS_WITH\" ");
      if(((String)criteriaDetails.get("SELECTCOLUMN_"+i)).equals("ENDS_WITH")){ out.write(" selected"); }
      out.write(">end with</option> ");
      out.write("\n                ");
}
            
      out.write("\n\t\t\t</select>\n\t\t</td>\n        <td height=\"35\" align='left'>\n            <select  style=\"width:97%;\"  name=\"helpdeskColumn_");
      out.print(rowID);
      out.write("\" id=\"helpdeskColumn_");
      out.print(rowID);
      out.write("\" class=\"conditioncombo\">\n                <option selected=\"selected\" value=\"-1\" id=\"-1\">");
      out.print(I18N.getMsg("jsp.reports.customreports.Select_Column"));
      out.write("</option> ");
      out.write("\n                ");

                for(int j=0;j<helpdeskColumnsSize;j++){
            
      out.write("\n                <option value=\"");
      out.print((Long)helpdeskColumns.get("COLUMNID_"+j));
      out.write("\" ");
      // Preselection compares the help desk column name, not its id, with the saved
      // HELPDESKCOLUMN_n, so every column with that name is marked selected.
      if(((String)helpdeskColumns.get("COLUMNNAME_"+j)).equals((String)criteriaDetails.get("HELPDESKCOLUMN_"+i))){ out.write("selected"); }
      out.write(' ');
      out.write('>');
      out.print(encodeHtml((String)helpdeskColumns.get("COLUMNNAME_"+j)));
      out.write("</option>\n                ");

                }
            
      out.write("\n            </select>\n        </td>\n        <td width='60' height=\"35\" align='left'>\n            <input type=\"hidden\" value=\"");
 if((Long)criteriaDetails.get("CRITDISPLAYID_"+i)!= null) {
                out.print((Long)criteriaDetails.get("CRITDISPLAYID_"+i)); 
            }else{
            	out.write("0");
            }
      out.write("\" name=\"critDisplayId_");
      out.print(rowID);
      out.write("\" id=\"critDisplayId_");
      out.print(rowID);
      out.write("\"/>\n\n            <select name=\"matchType_");
      out.print(rowID);
      out.write("\" class='txtbox' id=\"matchType_");
      out.print(rowID);
      out.write("\" style='width: 55px;'  onChange=\"updateCriteriaGrouping(this)\" >\n                <option ");
       // Marks whichever of and/or equals the saved MATCHTYPE_n. The comparison is case-sensitive,
       // so any other value leaves neither marked, and the browser then shows the first option,
       // AND.
       if(((String)criteriaDetails.get("MATCHTYPE_"+i)).equals("and")){        out.write("selected ");}
      out.write(" value='and'>AND</option> ");
      out.write("\n                <option ");
       if(((String)criteriaDetails.get("MATCHTYPE_"+i)).equals("or")){        out.write("selected ");}
      out.write("  value='or'>OR</option> ");
      out.write("\n            </select>\n        </td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"+\" onclick=\"javascript:addNewHelpDeskRow(this.parentNode.parentNode);\" type=\"button\" class=\"btnRecommend\" value=\"+\" style=\"width:25;height:17px\"></td>\n        <td width='25' height=\"35\" align=\"left\"><input name=\"-\" onclick=\"javascript:removeHelpDeskRowWithID(this);\" type=\"button\" class=\"btnNormal\" value=\"-\" style=\"width:25;height:17px\"></td>\n    </tr>\n    ");

                // A new suffix for the next row, drawn before the next pass writes its first id.
                rowID = Math.round(899.0 * Math.random() + 1.0);
        // The client-side counter critDisplayID is bumped once for each saved row after the first,
        // so three saved criteria give two increments.
        if(i>0){
                
      out.write("\n    <script>critDisplayID++;</script>\n    ");
}
                }    }
            
      out.write("\n</table>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other throwable, buffered output is
      // flushed if the response is already committed, or discarded if not; IO errors while doing
      // this are ignored, so the original throwable is the one reported. It then goes to the page
      // context's error handling, or is wrapped in a ServletException if no page context was ever
      // created.
      if (!(t instanceof SkipPageException)){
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
      // Runs on every path, including failures before the page context existed, when
      // _jspx_page_context is still null, and returns the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
